package com.wc310.gl.base.fragment;

import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.model.Model;

/**主要解决快速写BaseRecyclerViewFragment中Item的问题
 * Adapter为MAdapter的扩展
 */
public abstract class RecyclerViewFragment<T extends Model> extends BaseRecyclerViewFragment<T> {

    //Data
    //--------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected abstract MAdapter<T> createAdapter();
}
