/*
 * Narrows BaseRecyclerViewActivity to multi-item entities by requiring createAdapter to return an
 * MMulAdapter, and leaves defaultCreate empty.
 */
package com.wc310.gl.base.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wc310.gl.base.adapter.MMulAdapter;

public abstract class MulRecyclerViewActivity<T extends MultiItemEntity> extends BaseRecyclerViewActivity<T> {


    @Override
    protected abstract MMulAdapter<T> createAdapter();

    @Override
    protected void defaultCreate() {

    }
}
