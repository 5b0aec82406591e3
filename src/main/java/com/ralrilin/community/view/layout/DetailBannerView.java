/*
 * Builds the banner-style header shown above a feed's replies. It inflates a layout, hands the
 * feed to a FeedDetailViewHolder for the item fields, and wires the all-comments, author-comments
 * and order controls to this view's click handler. The reward strip is hidden here, yet the
 * constructor still gives it the feed, so its reward list is fetched. updateFeedInfo swaps the
 * stored feed and re-binds the holder.
 */
package com.ralrilin.community.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.feed.FeedDetailViewHolder;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.listener.IReplyListOrderListener;

import org.wordpress.android.editor.ResFinder;

/**
 * Banner detail header view
 *
 */
public class DetailBannerView extends BaseFeedDetailView {

    public RewardView rewardView;
    FeedDetailViewHolder viewHolder;

    public DetailBannerView(Activity activity, FeedInfo in, IReplyListOrderListener replysListener, ITransferObjListener transferObjListener) {
        super(activity, in, replysListener);
        // Needs rewardView to be assigned by initView before super returns. initFeedId then starts
        // the reward-list request.
        rewardView.initFeedId(mFeedInfo, transferObjListener);
    }

    @Override
    public void initView() {
        View layout = View.inflate(context, ResFinder.getLayout("ml_detail_banner_view"), null);
        ctvAllComment = layout.findViewById(ResFinder.getId("ctv_all_comment"));
        ctvAuthorComment = layout.findViewById(ResFinder.getId("ctv_author_comment"));
        rewardView = layout.findViewById(ResFinder.getId("reward_view"));
        rewardView.setVisibility(GONE);
        ctvAllComment.setOnClickListener(this);
        ctvAuthorComment.setOnClickListener(this);
        tvOrder = layout.findViewById(ResFinder.getId("tv_order"));
        tvOrder.setOnClickListener(this);

        viewHolder = new FeedDetailViewHolder(layout);
        viewHolder.isDetail = true;
        viewHolder.setFeedItem(mFeedInfo);

        // The comment count is set only here. updateFeedInfo re-binds the holder but does not
        // refresh this label.
        ctvAllComment.setText("评论" + mFeedInfo.getCommentCount());

        mReadCountTextView = viewHolder.mReadCountTextView;

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(layout);
    }

    @Override
    public void updateFeedInfo(FeedInfo feedInfo) {
        this.mFeedInfo = feedInfo;
        if (viewHolder != null) {
            viewHolder.setFeedItem(feedInfo);
        }
    }
}
