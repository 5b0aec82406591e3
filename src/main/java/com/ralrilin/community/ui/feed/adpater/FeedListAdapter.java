/*
 * Binds FeedInfo rows for a BaseListAdapter list, inflating the "ml_feed_lv_item" layout and
 * handing each non-null feed to a FeedItemViewHolder, which fills the row itself.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.view.View;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.core.bean.FeedInfo;

import org.wordpress.android.editor.ResFinder;

public class FeedListAdapter extends BaseListAdapter<FeedInfo> {

    public FeedListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new FeedItemViewHolder(itemView);
    }

    @Override
    protected void fillView(View view, FeedInfo feedInfo, ViewHolder holder, int position) {
        // Holders made by this class's createViewHolder are FeedItemViewHolder instances, which
        // this cast relies on.
        FeedItemViewHolder viewHolder = (FeedItemViewHolder) holder;
        // A null feed leaves the row as it was, with nothing bound.
        if (feedInfo == null)
            return;
        viewHolder.setFeedItem(feedInfo);

    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_feed_lv_item");
    }
}
