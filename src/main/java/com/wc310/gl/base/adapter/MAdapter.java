/*
 * Fixes BaseQuickAdapter's holder type to MViewHolder, so subclasses bind rows with its
 * null-skipping text and URL image helpers.
 */
package com.wc310.gl.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class MAdapter<T> extends BaseQuickAdapter<T, MViewHolder> {

    public MAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public MAdapter(List<T> data) {
        super(data);
    }

    public MAdapter(int layoutResId) {
        super(layoutResId);
    }
}
