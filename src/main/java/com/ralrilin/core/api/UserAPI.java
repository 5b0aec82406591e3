/*
 * Callback-based contract for user features: hot users, message lists and clearing, follow and fan
 * lists, friends, search, profile lookups and edits, and moderation actions. Every method takes a
 * Context and delivers its result to a UIDataListener typed per call; none return a value. Paged
 * lists take a refresh flag and a page number.
 */
package com.ralrilin.core.api;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.core.bean.AtMeMsgModel;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.FriendModel;
import com.ralrilin.core.bean.FriendsModel;
import com.ralrilin.core.bean.HotUserBean;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.bean.ReplyMeMsgModel;
import com.ralrilin.core.bean.SystemMsgModel;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.bean.UserInfoModel;

public interface UserAPI {

    /**
     * The hot user list takes no page, only a refresh flag plus two int ids.
     */
    void hotUserList(Context context, boolean refresh, int loveId, int lid, UIDataListener<HotUserModel> l);

    void clearAtReplyMeMsg(Context context, UIDataListener<BaseBean> l);

    void clearSystemMsg(Context context, UIDataListener<BaseBean> l);

    /**
     * The three message lists share one shape: refresh flag, page, and a model typed per message
     * kind.
     */
    void getAtMeMsgList(Context context, boolean refresh, int page, UIDataListener<AtMeMsgModel> l);

    void getReplyMeMsgList(Context context, boolean refresh, int page, UIDataListener<ReplyMeMsgModel> l);

    void getSystemMsgList(Context context, boolean refresh, int page, UIDataListener<SystemMsgModel> l);

    /**
     * The follow and fan lists take a keyword alongside the page, and both deliver FriendsModel.
     */
    void followList(Context context, boolean refresh, String keyword, int page, UIDataListener<FriendsModel> l);

    void fansList(Context context, boolean refresh, String keyword, int page, UIDataListener<FriendsModel> l);

    void fetchCollectFeeds(Context context, boolean refresh, UIDataListener<FeedModel> l, int page);

    /**
     * Takes no user identifier, unlike getUserCenterInfo, which takes a keyword.
     */
    void getUserInfo(Context context, UIDataListener<UserInfoBean> l);

    void getUserCenterInfo(Context context, String keyword, UIDataListener<UserInfoModel> l);

    /**
     * Adding and deleting a friend both identify the user by a String keyword and both deliver
     * FriendModel.
     */
    void addFriend(Context context, String keyword, UIDataListener<FriendModel> l);

    void deleteFriend(Context context, String keyword, UIDataListener<FriendModel> l);

    void searchUserInfo(Context context, boolean refresh, String keyword, int page, UIDataListener<FriendsModel> l);

    void bindName(Context context, String name, String mobile, UIDataListener<BaseBean> l);

    /**
     * blockUser, reportUser, blockDevice and clearAllFeeds each take a single int and deliver only
     * a BaseBean.
     */
    void blockUser(Context context, int block, UIDataListener<BaseBean> l);

    void reportUser(Context context, int cid, UIDataListener<BaseBean> l);

    void blockDevice(Context context, int cid, UIDataListener<BaseBean> l);

    void getHotUsers(Context context, UIDataListener<HotUserBean> l);

    void clearAllFeeds(Context context, int cid, UIDataListener<BaseBean> l);


    /**
     * An int op is sent together with ids passed as a single String.
     */
    void topFeed(Context context, int op, String ids, UIDataListener<BaseBean> l);


    void setHotUser(Context context, int ishot, UIDataListener<BaseBean> l);

    /**
     * Each profile update changes one field and delivers only a BaseBean.
     */
    void updateUserAvatar(Context context, String url, UIDataListener<BaseBean> l);


    void updateUserGender(Context context, int gender, UIDataListener<BaseBean> l);

    void updateUserNick(Context context, String name, UIDataListener<BaseBean> l);

    void updateUserSignature(Context context, String sigin, UIDataListener<BaseBean> l);

    void clearResetReferMeMsg(Context context, UIDataListener<BaseBean> l);


}
