/*
 * Callback-based contract for feed work: lists, detail, posting, comments, likes, collecting,
 * reporting, deletion, reward lists and read counts. Every method takes a Context and hands its
 * typed result to a UIDataListener instead of returning it. Paged lists take a page number and a
 * renew or refresh flag.
 */
package com.ralrilin.core.api;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CommModel;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.CommentRequestBean;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedInfoModel;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.FeedRequestBean;
import com.ralrilin.core.bean.HotUserModel;

public interface FeedAPI {

    /**
     * userId is a String here and in fetchMyFeeds, while deleteFeed and deleteComment take an int
     * userId.
     */
    void fetchHottestFeeds(Context context, boolean renew, UIDataListener<FeedModel> l, int page, String userId, int orderType, int topicId, int feedType);

    void fetchMyFeeds(Context context, boolean renew, UIDataListener<FeedModel> l, int page, String userId);

    void fetchMyFocusFeeds(Context context, boolean renew, UIDataListener<FeedModel> l, int page);

    void getFeedDetail(Context context, int fid, UIDataListener<FeedInfoModel> l);

    void reportFeed(Context context, int fid, UIDataListener<BaseBean> l);

    void deleteFeed(Context context, int fid, int userId, UIDataListener<BaseBean> l);

    /**
     * Unlike the other comment methods, this takes the feed id as a String. The listener comes
     * before the page here.
     */
    void fetchFeedComments(Context context, boolean renew, String feedId, boolean isAsc, int creatorId, UIDataListener<CommModel> l, int page);

    /**
     * postFeed and postFeedContent have identical signatures; each passes a guid string along with
     * the feed.
     */
    void postFeed(Context context, FeedInfo feed, UIDataListener<FeedRequestBean> l, String guid);

    void postFeedContent(Context context, FeedInfo feed, UIDataListener<FeedRequestBean> l, String guid);


    void reportComment(Context context, int feedId, int commentId, UIDataListener<BaseBean> l);

    void deleteComment(Context context, int cid, int userId, UIDataListener<BaseBean> l);

    void postComment(Context context, CommentInfo comment, UIDataListener<CommentRequestBean> l);

    void collectFeed(Context context, int fid, UIDataListener<BaseBean> l);

    void likeFeed(Context context, int fid, UIDataListener<BaseBean> l);

    void likeComment(Context context, int cid, UIDataListener<BaseBean> l);


    /**
     * Uses refresh rather than renew, and puts page before the feed id, unlike the feed list
     * methods.
     */
    void getRewardList(Context context, boolean refresh, int page, int fid, UIDataListener<HotUserModel> l);


    void updateReadCount(Context mContext, int feedId, UIDataListener<BaseBean> l);
}
