/*
 * Base for a feed detail header that holds the feed, the hosting activity and an order listener,
 * and drives a comment filter and sort bar. The constructor stores these before calling the
 * subclass's initView. initView must assign the three CheckedTextView fields and may assign the
 * read count view. Each filter tab tap or order toggle updates type or order and reports both
 * values to the listener.
 */
package com.ralrilin.community.view.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.listener.IReplyListOrderListener;

import org.wordpress.android.editor.ResFinder;

public abstract class BaseFeedDetailView extends LinearLayout implements View.OnClickListener{

	/**
	 * Set to 1 when the order toggle is checked, shown as "正序"; 0 otherwise.
	 */
	public int order;
	/**
	 * 0 for all comments and 1 for author-only, as set in onClick.
	 */
	public int type;
	public Activity context;
	public TextView mReadCountTextView;
	public IReplyListOrderListener orderListener;
	public CheckedTextView ctvAllComment;
	public CheckedTextView ctvAuthorComment;
	public CheckedTextView tvOrder;
	public FeedInfo mFeedInfo;
	
	public BaseFeedDetailView(Activity context,FeedInfo feedInfo, IReplyListOrderListener orderListener) {
		super(context);
		this.context = context;
		mFeedInfo = feedInfo;
		this.orderListener = orderListener;
		initView();
		
	}
	
	public abstract void initView();
	public abstract void updateFeedInfo(FeedInfo feedInfo);

	/**
	 * Tapping a tab that is already checked does nothing, so the listener hears about a filter tap
	 * only when the filter actually changes. The order toggle reports on every tap.
	 */
	@Override
	public void onClick(View v) {
		if (v == ctvAllComment && !ctvAllComment.isChecked()) {
			ctvAllComment.setChecked(true);
			ctvAuthorComment.setChecked(false);
			ctvAllComment.setBackgroundDrawable(ResFinder.getDrawable("ml_layer_underline_bg"));
			ctvAuthorComment.setBackgroundDrawable(null);
			// 全部评论
			type = 0;
			if (orderListener != null) {
				orderListener.onOrder(type, order);
			}
		} else if (v == ctvAuthorComment && !ctvAuthorComment.isChecked()){
			ctvAllComment.setChecked(false);
			ctvAuthorComment.setChecked(true);
			ctvAuthorComment.setBackgroundDrawable(ResFinder.getDrawable("ml_layer_underline_bg"));
			ctvAllComment.setBackgroundDrawable(null);
			// 只看楼主
			type = 1;
			if (orderListener != null) {
				orderListener.onOrder(type, order);
			}
		} else if (v == tvOrder) {
			tvOrder.toggle();
			if (tvOrder.isChecked()) {
				tvOrder.setText("正序");
				order = 1;
			} else{
				tvOrder.setText("倒序");
				order = 0;
			}
			if (orderListener != null) {
				orderListener.onOrder(type, order);
			}
		}
	}
	
	/**
	 * Shows the feed's stored read count plus one; mFeedInfo must be non-null whenever a read
	 * count view exists.
	 */
	public void updateReadCount(){
		if (mReadCountTextView != null) {
			mReadCountTextView.setText(CommonUtils.getLimitedCount("阅读数",mFeedInfo.getReadCount() + 1));
		}
	}
	
	public void updateCommentNum(int num){
		if (ctvAllComment != null) {
			ctvAllComment.setText("评论"+num);
		}
	}
}
