/*
 * Reuses the feed list item layout on the detail screen by hiding the bottom editor row and making
 * the inherited layoutReadView visible when the holder is built.
 */
package com.ralrilin.community.ui.feed;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrilin.community.ui.feed.adpater.FeedItemViewHolder;

import org.wordpress.android.editor.ResFinder;

public class FeedDetailViewHolder extends FeedItemViewHolder {

    public LinearLayout layoutEditor;

    public FeedDetailViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        setVoteInfo();
        setLockInfo();

    }

    private void setLockInfo() {

    }

    private void setVoteInfo() {


    }

    private void initView(View itemView) {
        // layoutEditor is looked up by resource name through ResFinder.
        layoutEditor = itemView.findViewById(ResFinder.getId("layout_bottom_editor"));
        layoutEditor.setVisibility(View.GONE);
        layoutReadView.setVisibility(View.VISIBLE);


    }

}
