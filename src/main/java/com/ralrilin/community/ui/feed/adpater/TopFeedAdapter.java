/*
 * Shows at most the first three feeds of its list, each as a compact row with the posting user's
 * avatar and the feed's top description text. getCount caps the count, so entries after the third
 * are not counted.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.core.bean.FeedInfo;

import org.wordpress.android.editor.ResFinder;

public class TopFeedAdapter extends BaseListAdapter<FeedInfo> {

    public TopFeedAdapter(Context context) {
        super(context);
    }

    /**
     * Caps the count at 3: five feeds give 3, two give 2, and a null list gives 0.
     */
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            if (list.size() > 3) {
                return 3;
            } else
                return list.size();
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new TopViewHolder(view);
    }

    @Override
    protected void fillView(View view, FeedInfo feedInfo, ViewHolder holder, int position) {
        // A null feed leaves the row unbound.
        if (feedInfo == null)
            return;
        TopViewHolder viewHolder = (TopViewHolder) holder;
        // getTopDescText supplies the whole row text, and nothing else is added to it here.
        String desc = feedInfo.getTopDescText();
        viewHolder.tvFeedContent.setText(desc);
        viewHolder.roundImageView.initData(feedInfo.fromUser);
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_top_feed_item");
    }

    static class TopViewHolder extends ViewHolder {
        AvatarView roundImageView;
        TextView tvFeedContent;

        TopViewHolder(View view) {
            super(view);
            tvFeedContent = view.findViewById(ResFinder.getId("tv_feed_content"));
            roundImageView = view.findViewById(ResFinder.getId("round_avatar"));
        }
    }
}
