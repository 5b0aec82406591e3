/*
 * Multi-type counterpart of MAdapter: MultiItemEntity items choose their layout by item type and
 * bind through MViewHolder.
 */
package com.wc310.gl.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class MMulAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, MViewHolder> {

    public MMulAdapter() {
        super(null);
    }

    public MMulAdapter(List<T> data) {
        super(data);
    }
}
