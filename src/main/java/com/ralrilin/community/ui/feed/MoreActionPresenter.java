/*
 * Runs moderation and reporting actions on feeds, comments and users through the shared
 * CommunitySDK and turns each asynchronous reply into a toast. Every public method returns at once
 * on null input, passes the relevant ids with a UIDataListener, and on a reply shows the server
 * message or a fixed failure text. Delete, top, collect and block actions also tell the caller's
 * IActionEventListener on success, using an ActionType code. The code sends report, clear and
 * hot-user requests and only shows the result. Failures reported through onErrorHappened always
 * show the error message as given.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.impl.CommunitySDK;

public class MoreActionPresenter
{
    /**
     * Used both for each SDK call and for every toast shown from the callbacks, so it must stay
     * valid until the replies arrive.
     */
    private Context context;
    /**
     * Fetched once from CommunityFactory in the constructor and shared by all actions.
     */
    CommunitySDK communitySDK;

    public MoreActionPresenter(Context context)
    {
        this.context = context;
        communitySDK = CommunityFactory.getCommSDK();
    }

    /**
     * 删除帖子
     */
    public void deleteFeed(final FeedInfo feedInfo, final IActionEventListener<FeedInfo> actionEventListener)
    {
        if(feedInfo == null) return;
        // Passes the feed owner's id along with the feed id. A reply with status false still shows
        // the server message, but the listener is not called.
        communitySDK.deleteFeed(context,  feedInfo.id, feedInfo.getUserId(), new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                    if(bean.isStatus())
                    {
                        // Skipped when no listener is given, so a delete can be sent without the
                        // caller removing the item locally.
                        if(actionEventListener != null) actionEventListener.onAction(ActionType.DELETE.type, feedInfo);
                    }
                }
                else ToastMsg.showShortToast(context, "删除失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }


    /**
     * 删除评论
     */
    public void deleteComment(final CommentInfo commentInfo, final IActionEventListener<CommentInfo> actionEventListener)
    {
        if(commentInfo == null) return;
        // The comment's fromUser must be set, since its id is sent as the owner id.
        communitySDK.deleteComment(context,  commentInfo.id, commentInfo.fromUser.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                    if(bean.isStatus())
                    {
                        // Reports the same DELETE code as deleteFeed. Callers tell the two apart
                        // by the listener's type parameter.
                        if(actionEventListener != null) actionEventListener.onAction(ActionType.DELETE.type, commentInfo);
                    }
                }
                else ToastMsg.showShortToast(context, "删除失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    /**
     * 置顶帖子
     */
    public void topFeed(final FeedInfo feedInfo, final String reason, final IActionEventListener<FeedInfo> actionEventListener)
    {
        if(feedInfo == null) return;
        // The same request toggles pinning. The direction is read from feedInfo.isTop only when
        // the reply arrives.
        communitySDK.topFeed(context,  feedInfo.id, reason, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                // Unlike the delete methods, a reply with status false is handled like a null
                // reply: the fixed failure text is shown, not the server message.
                if(bean != null && bean.isStatus())
                {
                    // The reason is stored as the top description only when the feed was not yet
                    // pinned (isTop 0). Unpinning leaves the old text in place.
                    if(0 == feedInfo.isTop)
                    {
                        feedInfo.setTopDescText(reason);
                    }
                    // This code does not change isTop itself. For example, isTop 0 gives TOP and
                    // isTop 1 gives UNTOP, and the listener is expected to flip the flag.
                    if(actionEventListener != null) actionEventListener.onAction((feedInfo.isTop == 1 ? ActionType.UNTOP : ActionType.TOP).type, feedInfo);
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else ToastMsg.showShortToast(context, feedInfo.isTop == 1 ? "取消置顶失败" : "置顶失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }



    /**
     * 帖子投诉/举报 （检举帖子）
     */
    public void reportFeed(final FeedInfo info)
    {
        if(info == null) return;
        communitySDK.reportFeed(context, info.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else ToastMsg.showShortToast(context, "举报失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }


    /**
     * 评论投诉/举报 （检举评论）
     */
    public void reportComment(final CommentInfo info)
    {
        if(info == null) return;
        // A comment report needs both the feed id and the comment id.
        communitySDK.reportComment(context, info.feedId, info.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else ToastMsg.showShortToast(context, "举报失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    public void collectFeed(final FeedInfo feedInfo, final IActionEventListener<FeedInfo> actionEventListener)
    {
        if(feedInfo == null) return;
        // Collecting and un-collecting use the same call. The listener always gets COLLENT, so it
        // must check isCollected to tell the two apart.
        communitySDK.collectFeed(context, feedInfo.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    if(bean.isStatus())
                    {
                        if(actionEventListener != null) actionEventListener.onAction(ActionType.COLLENT.type, feedInfo);
                    }
                    // Shown whether the status is true or false. Only a null reply falls back to
                    // the text chosen from isCollected.
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else ToastMsg.showShortToast(context, feedInfo.isCollected ? "取消收藏失败" : "收藏失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }


    /**
     * 用户投诉/举报
     */
    public void reportUser(UserInfo info)
    {
        if(info == null) return;
        communitySDK.reportUser(context, info.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else
                {
                    ToastMsg.showShortToast(context, "举报失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    public void blockUser(final UserInfo userInfo, final IActionEventListener<UserInfo> actionEventListener)
    {
        if(userInfo == null) return;
        // Toggles the user's block. The direction comes from getIsblock() at reply time.
        communitySDK.blockUser(context, userInfo.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                    if(bean.isStatus())
                    {
                        // If getIsblock() is 0, the result is reported as BLOCK; any other value
                        // is reported as UNBLOCK. The userInfo flag is left for the listener to
                        // update.
                        if(actionEventListener != null) actionEventListener.onAction((userInfo.getIsblock() == 0 ? ActionType.BLOCK : ActionType.UNBLOCK).type, userInfo);
                    }
                }
                else ToastMsg.showShortToast(context, userInfo.getIsblock() == 0 ? "禁言失败" : "解禁失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    public void blockDevice(final UserInfo userInfo, final IActionEventListener<UserInfo> actionEventListener)
    {
        if(userInfo == null) return;
        // Works like blockUser, but the direction comes from getIsblockdevice().
        communitySDK.blockDevice(context, userInfo.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                    if(bean.isStatus())
                    {
                        if(actionEventListener != null) actionEventListener.onAction((userInfo.getIsblockdevice() == 0 ? ActionType.BLOCKDEVICE : ActionType.UNBLOCKDEVICE).type, userInfo);
                    }
                }
                else ToastMsg.showShortToast(context, userInfo.getIsblockdevice() == 0 ? "封禁设备失败" : "解禁设备失败");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    public void clearAllFeeds(UserInfo info)
    {
        if(info == null) return;
        // Sends only the user id. No listener is called, so any list on screen is not refreshed
        // from here.
        communitySDK.clearAllFeeds(context, info.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else
                {
                    ToastMsg.showShortToast(context, "清空帖子失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }

    public void setHotUser(UserInfo info)
    {
        if(info == null) return;
        // Shows the outcome only. No local state changes, even when the call succeeds.
        communitySDK.setHotUser(context, info.id, new UIDataListener<BaseBean>()
        {
            @Override
            public void onDataChanged(BaseBean bean)
            {
                if(bean != null)
                {
                    ToastMsg.showShortToast(context, bean.getMsg());
                }
                else
                {
                    ToastMsg.showShortToast(context, "设为热门失败");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage)
            {
                ToastMsg.showShortToast(context, errorMessage);
            }
        });
    }
}
