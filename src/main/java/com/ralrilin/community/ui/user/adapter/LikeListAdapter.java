/*
 * Adapter for like messages. It inflates ml_item_like_msg rows and reports eight rows whatever
 * data it holds.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;

/**
 * 点赞消息列表
 */
public class LikeListAdapter extends BaseListAdapter {

    public LikeListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.ml_item_like_msg;
    }

    @Override
    protected ViewHolder createViewHolder(View contentView) {
        return null;
    }

    @Override
    protected void fillView(View view, Object item, ViewHolder holder, int position) {

    }

    /**
     * The count is fixed at 8 and does not follow the adapter's data.
     */
    @Override
    public int getCount() {
        return 8;
    }
}
