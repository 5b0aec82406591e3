/*
 * Feed item view holder whose click handler opens the detail screen of the bound feed when the
 * reply text view is clicked.
 */
package com.ralrilin.community.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.adpater.FeedItemViewHolder;

public class AtMsgViewHolder extends FeedItemViewHolder implements View.OnClickListener {
    TextView mlCommMsgReplyTv;
    public LinearLayout layoutEditor;

    public AtMsgViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }


    private void initView(View dataView) {
    }


    @Override
    public void onClick(View v) {
        if (v == mlCommMsgReplyTv) {
            FeedDetailActivity.newInstance(ctx, mFeedItem);
        }
    }
}
