/*
 * Shows a bottom sheet of actions for one subject item and runs the tapped action on it. Callers
 * set the subject with setT and the entries with setData. A tap picks a path by the subject's
 * runtime type: feed, comment, user, or null for a gender choice. Most paths hand the work to
 * MoreActionPresenter together with actionEventListener, and the dialog then dismisses. The cancel
 * text only dismisses.
 */
package com.ralrilin.community.view.window;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseDialog;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.ui.feed.ActionType;
import com.ralrilin.community.ui.feed.MoreActionPresenter;
import com.ralrilin.community.ui.feed.adpater.ActionListAdapter;
import com.ralrilin.community.ui.user.SharePresenter;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.ShareBean;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.sdkmanager.ShareSdkManager;
import com.ralrilin.core.utils.DeviceUtils;

import java.util.List;

import org.wordpress.android.editor.ResFinder;

/**
 * The code dispatches on instanceof, so if the subject matches none of the checked types, every
 * tap just closes the dialog.
 */
public class MoreActionDialog<T> extends BaseDialog {

	private ActionListAdapter mAdapter;
	ListView actionLv;
	TextView tvCancel;
	private IActionEventListener actionEventListener;
	MoreActionPresenter moreActionPresenter;
	/**
	 * This is the subject item for the actions. When it is null, the gender branch is used.
	 */
	private T t;
	private SharePresenter sharePresenter;

	public void setT(T t) {
		this.t = t;
	}

	public MoreActionDialog(Context context, IActionEventListener<T> actionEventListener) {
		super(context, ResFinder.getStyle("MaskDialog"));
		this.actionEventListener = actionEventListener;
		moreActionPresenter = new MoreActionPresenter(context);
	}

	public void setData(List<ActionType> data) {
		// mAdapter is created in setUpViews, so setData has to be called after the views are
		// built.
		mAdapter.setList(data);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setUpViews(View root) {
		actionLv = root.findViewById(ResFinder.getId("action_lv"));
		tvCancel = root.findViewById(ResFinder.getId("tv_cancel"));
		mAdapter = new ActionListAdapter(context);
		actionLv.setAdapter(mAdapter);
	}

	@Override
	public void setUpListener() {

		actionLv.setOnItemClickListener(new Listeners.OnItemClickLoginListener() {

			@Override
			protected void doAfterLogin(View view, int position) {
				ActionType type = mAdapter.getListItem(position);
				if (t instanceof FeedInfo) {
					FeedInfo feedInfo = (FeedInfo) t;
					if (type == ActionType.DELETE) {
						moreActionPresenter.deleteFeed(feedInfo, actionEventListener);
					} else if (type == ActionType.REPORT) {
						moreActionPresenter.reportFeed(feedInfo);
					} else if (type == ActionType.SHARE) {
						// 组装分享素材；
						ShareBean shareBean = new ShareBean();
						// The share link is CommConfig.BIP plus a path that carries the feed id as
						// a query parameter. The text and title fall back to fixed strings when
						// the feed's own are empty.
						shareBean.mTargetUrl = CommConfig.BIP + "/mobile/milin/#/?isShare=true&feedId=" + feedInfo.id;
						if (TextUtils.isEmpty(feedInfo.formatText)) {
							shareBean.mText = "发现更多更好的移动互联网CP购菜O2O平台";
						} else {
							shareBean.mText = feedInfo.formatText;
						}
						shareBean.mFeedId = feedInfo.id + "";
						if (TextUtils.isEmpty(feedInfo.title)) {
							shareBean.mTitle = "米林-CP圈中的菜民点评网";
						} else {
							shareBean.mTitle = feedInfo.title;
						}
						// The dialog's context is cast to Activity here, so sharing needs the
						// dialog to be created with an Activity context. Otherwise the cast
						// throws.
						ShareSdkManager.getInstance().getCurrentSDK().share((Activity) context, shareBean);
					} else if (type == ActionType.COLLENT || type == ActionType.UNCOLLENT) {
						// The collect and uncollect entries both go to the same collectFeed call.
						// Which of the two was tapped is not passed on.
						moreActionPresenter.collectFeed(feedInfo, actionEventListener);
					} else if (type == ActionType.TOP || type == ActionType.UNTOP) {
						// For the top and untop entries, a feed whose isTop is not 1 passes its
						// own title as the reason. A feed with isTop 1 passes an empty string.
						if (feedInfo.isTop != 1) {
							moreActionPresenter.topFeed(feedInfo, feedInfo.title, actionEventListener);
						} else {
							moreActionPresenter.topFeed(feedInfo, "", actionEventListener);
						}
						
					}
				} else if (t instanceof CommentInfo) {
					CommentInfo comment = (CommentInfo) t;
					if (type == ActionType.DELETE) {
						moreActionPresenter.deleteComment(comment, actionEventListener);
					} else if (type == ActionType.REPORT) {
						moreActionPresenter.reportComment(comment);
					} else if (type == ActionType.COMMENT || type == ActionType.REPLY) {
						if (actionEventListener != null) {
							// Comment and reply are not handled in this dialog. Instead the
							// listener receives type.type and the comment.
							actionEventListener.onAction(type.type, (T) comment);
						}
					}
				} else if (t == null) {
					// With no subject, the gender entries send a fixed label string through the
					// listener. The cast to T is unchecked, so the listener gets a String whatever
					// T is.
					IActionEventListener<T> eventListener = actionEventListener;
					if (type == ActionType.MAN) {
						if (eventListener != null) {
							eventListener.onAction(type.type, (T) "男");
						}
					} else if (type == ActionType.WOMAN) {
						if (eventListener != null) {
							eventListener.onAction(type.type, (T) "女");
						}
					}
				} else if (t instanceof UserInfo) {
					UserInfo userInfo = (UserInfo) t;
					if (type == ActionType.REPORT) {
						// 举报用户
						moreActionPresenter.reportUser(userInfo);
					} else if (type == ActionType.BLOCK || type == ActionType.UNBLOCK) {
						// 拉黑/取消拉黑 用户
						moreActionPresenter.blockUser(userInfo, actionEventListener);
					} else if (type == ActionType.CLEAR) {
						moreActionPresenter.clearAllFeeds(userInfo);
					} else if (type == ActionType.BLOCKDEVICE || type == ActionType.UNBLOCKDEVICE) {
						moreActionPresenter.blockDevice(userInfo, actionEventListener);
					} else if (type == ActionType.HOTUSER) {
						moreActionPresenter.setHotUser(userInfo);
					}

				}
				// The dialog is dismissed after every tap, including taps that matched no branch.
				dismiss();

			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
	@Override
	public int getRootId() {
		return ResFinder.getLayout("ml_more_action_dialog");
	}
	
	@Override
	public int getAnimationStyle() {
		return ResFinder.getStyle("dialogWindowAnim");
	}
	
	@Override
	public android.view.ViewGroup.LayoutParams getILayoutParams() {
		return new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(context),
				 ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean getCancelableOnclick() {
		return false;
	}

	@Override
	public int getGravity() {
		// The sheet is anchored to the bottom at full screen width with wrapped height, and it
		// uses the dialogWindowAnim style.
		return Gravity.BOTTOM;
	}

	private void showSweetTopReason(final FeedInfo feedInfo) {
		// Asks for a top reason in an edit dialog. An empty reason shows a toast and returns
		// without dismissing, so the user can type again. A non-empty reason goes to topFeed with
		// the listener, and the dialog closes.
		new SweetAlertDialog(context, SweetAlertDialog.EDIT_TYPE).setTitleText("置顶说明").setConfirmText("置顶")
				.setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
						String topReason = dialog.getEditText();
						if (TextUtils.isEmpty(topReason)) {
							ToastMsg.showShortToast(context, "置顶说明不能为空");
							return;
						}
						moreActionPresenter.topFeed(feedInfo, topReason, actionEventListener);
						dialog.dismiss();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
						dialog.dismiss();
					}
				}).show();
	}
	
}
