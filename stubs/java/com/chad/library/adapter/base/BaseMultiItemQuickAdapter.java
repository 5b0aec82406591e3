// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this project calls.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The base of the project's multi-type adapters; none of them is used by a screen yet.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }
}
