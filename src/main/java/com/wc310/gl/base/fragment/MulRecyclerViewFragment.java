package com.wc310.gl.base.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wc310.gl.base.adapter.MMulAdapter;

/**主要解决快速写BaseRecyclerViewFragment中Item的问题
 * Adapter为MMulAdapter的扩展
 */
public abstract class MulRecyclerViewFragment<T extends MultiItemEntity> extends BaseRecyclerViewFragment<T> {

    //Data
    //--------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected abstract MMulAdapter<T> createAdapter();
}
