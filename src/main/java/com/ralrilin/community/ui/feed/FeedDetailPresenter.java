/*
 * Wraps the community SDK calls made from a feed's detail screen: loading comments, posting
 * replies, fetching the feed, liking the feed or a comment, counting a read, and loading the
 * reward list. Each call passes a UIDataListener whose callbacks turn the SDK result into a call
 * on mView, a toast, or a call on a caller-supplied listener. Successful likes and read counts
 * change the FeedInfo or CommentInfo object in place. The feed changes are then posted on EventBus
 * as a type 1 MessageEvent, which FeedListFragment handles by replacing the matching list item.
 * Most methods rely on mCommunitySDK set in the constructor; getFeedDetail and likeCommentTask
 * fetch it again if it is null.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.layout.BaseFeedDetailView;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CommModel;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.CommentRequestBean;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedInfoModel;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.bean.MessageEvent;
import com.ralrilin.core.impl.CommunityFactory;

import org.greenrobot.eventbus.EventBus;

public class FeedDetailPresenter extends FeedDetailContract.DetailPresenter {

    public FeedDetailPresenter() {
        mCommunitySDK = CommunityFactory.getCommSDK();
    }

    @Override
    public void getCommentListTask(boolean refresh, int pageNum, String feedId, boolean isAsc, int creatorId) {
        // pageNum is passed as the last argument, after the listener.
        mCommunitySDK.fetchFeedComments(context, refresh, feedId, isAsc, creatorId, new UIDataListener<CommModel>() {
            @Override
            public void onDataChanged(CommModel result) {
                if (null != result) {
                    // Only a true status together with code 200 counts as success; any other
                    // combination forwards the server's own code and message to the view.
                    if (result.isStatus() && result.getCode() == 200) {
                        mView.onDataChanged(result.getData());
                    } else {
                        mView.onErrorHappened(result.getCode(), result.getMsg());
                    }
                } else {
                    // A null result is reported as code 403 with a fixed message, so the view
                    // handles it on the same error path as a server failure.
                    mView.onErrorHappened(403, "获取数据异常");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String msg) {
                mView.onErrorHappened(errorCode, msg);
            }
        }, pageNum);
    }

    @Override
    public void postCommentTask(CommentInfo replyInfo) {
        mCommunitySDK.postComment(context, replyInfo, new UIDataListener<CommentRequestBean>() {
            @Override
            public void onDataChanged(CommentRequestBean result) {
                if (null != result) {
                    // The server message is toasted whether or not the post succeeded.
                    ToastMsg.showShortToast(context, result.getMsg());
                    if (result.isStatus()) {
                        CommentInfo commentInfo = result.getComment();
                        // Copies the caller's parentIndex onto the returned comment so that
                        // onUpdateReply receives it together with the new comment.
                        commentInfo.parentIndex = replyInfo.parentIndex;
                        mView.onUpdateReply(commentInfo);
                    } else {
                        // Passing null to onUpdateReply is how every failure path here tells the
                        // view that the reply was not added.
                        mView.onUpdateReply(null);
                    }
                } else {
                    mView.onUpdateReply(null);
                    ToastMsg.showShortToast(context, "提交失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                mView.onUpdateReply(null);
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    /**
     * Unlike the other methods, this takes its own Context and listener and hands the raw
     * FeedInfoModel straight through, without checking status or code.
     */
    public void getFeedDetail(Context context, int feedId, UIDataListener<FeedInfoModel> uiDataListener) {
        if (mCommunitySDK == null) {
            mCommunitySDK = CommunityFactory.getCommSDK();
        }
        mCommunitySDK.getFeedDetail(context, feedId, uiDataListener);
    }

    public void likeFeedTask(final FeedInfo feedInfo, final CheckedTextView likeBtn) {
        if (feedInfo == null) {
            return;
        }
        // A null feedInfo returns early; the model and button change only after the server reports
        // success.
        mCommunitySDK.likeFeed(context, feedInfo.id, new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean model) {
                if (model != null) {
                    if (model.isStatus()) {
                        feedInfo.setLiked(true);
                        // Adds one to the local count, for example 5 becomes 6, and then redraws
                        // the button from the model.
                        feedInfo.setLikesCount(feedInfo.likesCount + 1);
                        setLikeCount(likeBtn, feedInfo);

                        // Type 1 tells FeedListFragment to replace its copy of this feed, so the
                        // list shows the new like state.
                        EventBus.getDefault().post(new MessageEvent<>(1, feedInfo));
                    }
                }

            }

            // Errors are ignored, so the model and the button keep their old state.
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * The checked state follows the liked flag and the label shows the count, so the button
     * matches whatever is in feedInfo.
     */
    public void setLikeCount(CheckedTextView likeBtn, FeedInfo feedInfo) {
        likeBtn.setChecked(feedInfo.isLiked());
        likeBtn.setText(String.valueOf(feedInfo.likesCount));
    }

    public void setRewardCount(CheckedTextView rewardBtn, FeedInfo feedInfo) {
        rewardBtn.setChecked(feedInfo.isReward());
        rewardBtn.setText(String.valueOf(feedInfo.rewardCount));
    }

    /**
     * Only the button's checked state is updated; the comment's count changes in the model but no
     * text is redrawn here.
     */
    public void likeCommentTask(Context context, final CommentInfo commentInfo, final CheckedImageView likeBtn) {
        if (commentInfo == null) {
            return;
        }
        if (mCommunitySDK == null) {
            mCommunitySDK = CommunityFactory.getCommSDK();
        }
        mCommunitySDK.likeComment(context, commentInfo.id, new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean model) {
                if (model != null) {
                    if (model.isStatus()) {
                        commentInfo.setLiked(true);
                        commentInfo.setLikesCount(commentInfo.likesCount + 1);
                        likeBtn.setChecked(true);
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
    }

    public void updateReadCount(final FeedInfo feedInfo, final BaseFeedDetailView detailView) {
        // On success the detail view is updated if one was given, the read count goes up by one,
        // and the feed is broadcast as type 1.
        mCommunitySDK.updateReadCount(context, feedInfo.id, new UIDataListener<BaseBean>() {
            @Override
            public void onDataChanged(BaseBean model) {
                if (model != null) {
                    if (model.isStatus()) {
                        if (detailView != null) {
                            detailView.updateReadCount();
                        }

                        feedInfo.setReadCount(feedInfo.getReadCount() + 1);
                        EventBus.getDefault().post(new MessageEvent<>(1, feedInfo));
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Unwraps HotUserModel to its DataBean, using the same success and error rules as
     * getCommentListTask.
     */
    public void getRewardList(Context context, boolean refresh, int page, int feedId, final UIDataListener<HotUserModel.DataBean> uiDataListener) {
        mCommunitySDK.getRewardList(context, refresh, page, feedId, new UIDataListener<HotUserModel>() {
            @Override
            public void onDataChanged(HotUserModel model) {
                // A null listener means results and errors are dropped.
                if (uiDataListener == null) {
                    return;
                }
                if (null != model) {
                    if (model.isStatus() && model.getCode() == 200) {
                        uiDataListener.onDataChanged(model.getData());
                    } else {
                        uiDataListener.onErrorHappened(model.getCode(), model.getMsg());
                    }
                } else {
                    uiDataListener.onErrorHappened(403, "获取数据异常");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String msg) {
                if (uiDataListener == null) {
                    return;
                }
                uiDataListener.onErrorHappened(errorCode, msg);
            }
        });
    }
}
