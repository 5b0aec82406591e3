/*
 * Process-wide singleton facade for the community features. It builds one feed, file, login and
 * user API helper in its private constructor. initSDK runs once with a non-null context to load
 * the shared CommConfig, set up ResFinder and store a Qiniu UploadManager in that config. initSDK,
 * getUploadManager, getConfig and openCommunity do work of their own. Every other method hands its
 * arguments unchanged to one helper, so results reach the caller only through the listener or
 * callback it passes in.
 */
package com.ralrilin.core.impl;

import android.content.Context;
import android.content.Intent;

import com.android.network.UIDataListener;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.api.FeedAPI;
import com.ralrilin.core.api.FileAPI;
import com.ralrilin.core.api.LoginAPI;
import com.ralrilin.core.api.UserAPI;
import com.ralrilin.core.bean.AtMeMsgModel;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CheckPhoneModel;
import com.ralrilin.core.bean.CommModel;
import com.ralrilin.core.bean.CommentInfo;
import com.ralrilin.core.bean.CommentRequestBean;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedInfoModel;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.FeedRequestBean;
import com.ralrilin.core.bean.FriendModel;
import com.ralrilin.core.bean.FriendsModel;
import com.ralrilin.core.bean.HotUserBean;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.bean.ReplyMeMsgModel;
import com.ralrilin.core.bean.SystemMsgModel;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.bean.UserInfoModel;
import com.ralrilin.core.listener.LoginListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.Map;

import org.wordpress.android.editor.ResFinder;

/**
 * The constructor is private, so code outside the class gets an instance only through getInstance,
 * and every call to getInstance returns the same object.
 */
public final class CommunitySDKImpl implements CommunitySDK {

    /**
     * volatile makes the double-checked lock in getInstance work: a thread that reads a non-null
     * reference also sees the fields the constructor set, not a half-built object.
     */
    private static volatile CommunitySDKImpl mInstance = null;

    /**
     * Stays null until the first initSDK call with a non-null context, so getConfig returns null
     * before that.
     */
    private CommConfig mCommConfig = null;
    /**
     * Replaced on every initSDK call, but ResFinder and the config are set up only from the
     * context given on the first call.
     */
    private Context mContext;

    /**
     * Created once in the constructor and never reassigned. The delegating methods call these
     * without checking isInited, so they can run before initSDK.
     */
    private FeedAPI mFeedApi;
    private FileAPI mFileApi;
    private LoginAPI mLoginApi;
    private UserAPI mUserApi;

    /**
     * Set to true only after every one-time step in initSDK has finished, and never reset.
     */
    private boolean isInited;

    private CommunitySDKImpl() {
        mFeedApi = new FeedAPIImpl();
        mFileApi = new FileAPIImpl();
        mLoginApi = new LoginAPIImpl();
        mUserApi = new UserAPIImpl();
        isInited = false;
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CommunitySDKImpl getInstance() {
        if (mInstance == null) {
            synchronized (CommunitySDKImpl.class) {
                if (mInstance == null) {
                    mInstance = new CommunitySDKImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initSDK(Context context) {
        if (context != null) {
            // The application context is preferred, on repeat calls too, because it is not tied
            // to an Activity's lifetime. The raw context is the fallback if it comes back null.
            mContext = context.getApplicationContext();
            if (mContext == null) {
                mContext = context;
            }
            // The config must be fetched before the upload manager is written into it. isInited is
            // set last, so if any step throws, the flag stays false and the next initSDK call runs
            // the whole block again.
            if (!isInited) {
                mCommConfig = CommConfig.getConfig();
                ResFinder.initContext(mContext);
                mCommConfig.uploadManager = getUploadManager();
                isInited = true;
            }
        } else {
            // A null context throws before any field changes, so an earlier successful init is
            // left intact.
            throw new NullPointerException("context is null...");
        }
    }

    /**
     * Builds a new manager on every call and caches nothing. initSDK keeps only the one built
     * during the first initialization.
     */
    public UploadManager getUploadManager() {
        // The chunk size is 256 * 1024 = 262144 bytes and the put threshold is 512 * 1024 = 524288
        // bytes. Files above the threshold use chunked upload, so a 1 MiB (1048576-byte) file goes
        // up in four 262144-byte chunks. The connect timeout is 10 seconds and the response
        // timeout is 60.
        Configuration.Builder builder = new Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout
                (10).responseTimeout(60);
        // The upload host is Qiniu's own unless the "qiniu.host" setting names another (host:port).
        String host = System.getProperty("qiniu.host");
        if (host != null) {
            // A FixedZone with one host replaces the builder's default zone. The property is read
            // on each call, so setting it after initSDK affects only managers built later, not the
            // one already in the config.
            builder.zone(new FixedZone(new String[]{host}));
        }
        return new UploadManager(builder.build());
    }

    @Override
    public CommConfig getConfig() {
        // Returns the instance CommConfig.getConfig gave during initialization, or null if initSDK
        // has not yet succeeded.
        return mCommConfig;
    }

    @Override
    public void openCommunity(Context context) {
        if (context != null) {
            // The activity class is looked up at run time by the name "CircleActivity" through
            // ResFinder, so this module has no compile-time reference to it.
            Class<?> clazz = ResFinder.getClassByName(context, "CircleActivity");
            Intent in = new Intent(context, clazz);
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity, such as the application context. Without the flag, such callers
            // would get an exception from startActivity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else {
            throw new NullPointerException("context is null...");
        }
    }

    @Override
    public void uploadImage(Context context, String filePath, UpCompletionHandler completionHandler, UploadOptions
            uploadOptions) {
        // Like every delegating method, this passes the caller's context, not the stored mContext.
        // It also takes the completion handler and options directly, so it does not use the
        // manager held in the config.
        mFileApi.uploadImage(context, filePath, completionHandler, uploadOptions);
    }

    @Override
    public void loginThird(Context context, Map<String, String> params, final UIDataListener<UserInfoBean> mListener) {
        // The parameter map is handed on as the same object, with no copying or key checks here.
        mLoginApi.loginThird(context, params, mListener);
    }

    @Override
    public void onCheckPhone(Context context, String userPhone, UIDataListener<CheckPhoneModel> listener) {
        mLoginApi.onCheckPhone(context, userPhone, listener);
    }

    @Override
    public void onPhoneCode(Context context, int countryId, String userPhone, UIDataListener<BaseBean> listener) {
        // countryId goes along with the phone number. This class applies no range or format check
        // to either.
        mLoginApi.onPhoneCode(context, countryId, userPhone, listener);
    }

    @Override
    public void onRegister(Context context, String userPhone, String msgCode, String userPassword, UIDataListener<UserInfoBean> listener) {
        mLoginApi.onRegister(context, userPhone, msgCode, userPassword, listener);
    }

    @Override
    public void onPwdLogin(Context context, String userName, String userPassword, UIDataListener<UserInfoBean> listener) {
        mLoginApi.onPwdLogin(context, userName, userPassword, listener);
    }

    @Override
    public void onCodeLogin(Context context, String userPhone, String msgCode, UIDataListener<UserInfoBean> listener) {
        mLoginApi.onCodeLogin(context, userPhone, msgCode, listener);
    }

    @Override
    public void onForgetPwdByPhone(Context context, String userPhone, String msgCode, String userPwd, UIDataListener<BaseBean> listener) {
        mLoginApi.onForgetPwdByPhone(context, userPhone, msgCode, userPwd, listener);
    }

    @Override
    public void onModifyPwd(Context context, String passwordOld, String passwordNew, UIDataListener<BaseBean> listener) {
        mLoginApi.onModifyPwd(context, passwordOld, passwordNew, listener);
    }

    @Override
    public void loginToWinByAccount(Context context, UserInfo userInfo, LoginListener callBack) {
        // This is the only login call that reports through a LoginListener instead of a
        // UIDataListener.
        mLoginApi.loginToWinByAccount(context, userInfo, callBack);
    }

    @Override
    public void logout(Context context) {
        // There is no listener, and this class keeps no login state, so nothing is cleared here
        // beyond what the login API does.
        mLoginApi.logout(context);
    }

    @Override
    public void postFeed(Context context, FeedInfo feedInfo, UIDataListener<FeedRequestBean> mListener, String guid) {
        mFeedApi.postFeed(context, feedInfo, mListener, guid);
    }

    @Override
    public void postFeedContent(Context context, FeedInfo feedInfo, UIDataListener<FeedRequestBean> mListener, String guid) {
        // This reaches the same mFeedApi.postFeed call with the same arguments as postFeed, so the
        // two behave identically from this class's side.
        mFeedApi.postFeed(context, feedInfo, mListener, guid);
    }

    @Override
    public void getFeedDetail(Context context, int id, UIDataListener<FeedInfoModel> mListener) {
        mFeedApi.getFeedDetail(context, id, mListener);
    }

    @Override
    public void fetchMyFeeds(Context context, boolean isRequestCache, UIDataListener<FeedModel> mListener,
                             int page, String userId) {
        // page and userId are passed on unchecked, so a zero, negative or null value reaches the
        // feed API as given.
        mFeedApi.fetchMyFeeds(context, isRequestCache, mListener, page, userId);
    }

    @Override
    public void fetchMyFocusFeeds(Context context, boolean isRequestCache, UIDataListener<FeedModel> mListener, int page) {
        mFeedApi.fetchMyFocusFeeds(context, isRequestCache, mListener, page);
    }

    /**
     * userId, orderType, topicId and feedType are passed through. This class does not read them.
     */
    @Override
    public void fetchHottestFeeds(Context context, boolean isRequestCache, UIDataListener<FeedModel> mListener, int page,
                                 String userId, int orderType, int topicId, int feedType) {
        mFeedApi.fetchHottestFeeds(context, isRequestCache, mListener, page, userId, orderType, topicId, feedType);
    }

    @Override
    public void fetchFeedComments(Context context, boolean isRequestCache, String feedId, boolean isAsc, int creatorId, UIDataListener<CommModel> mListener, int page) {
        // feedId is a String here, while deleteFeed, likeFeed and reportFeed take an int id.
        // Callers must convert to match each method.
        mFeedApi.fetchFeedComments(context, isRequestCache, feedId, isAsc, creatorId, mListener, page);
    }

    @Override
    public void postComment(Context context, CommentInfo commentInfo, UIDataListener<CommentRequestBean> mListener) {
        mFeedApi.postComment(context, commentInfo, mListener);
    }

    /**
     * The feed creator's userId is handed to the feed API along with the id. It is not used here.
     */
    @Override
    public void deleteFeed(Context context, int feedId, int userId, UIDataListener<BaseBean> mListener) {
        mFeedApi.deleteFeed(context, feedId, userId, mListener);
    }

    @Override
    public void deleteComment(Context context, int commentId, int userId, UIDataListener<BaseBean> mListener) {
        // userId goes along with the comment id, as it does for deleteFeed.
        mFeedApi.deleteComment(context, commentId, userId, mListener);
    }

    @Override
    public void reportFeed(Context context, int feedId, UIDataListener<BaseBean> mListener) {
        mFeedApi.reportFeed(context, feedId, mListener);
    }

    @Override
    public void reportComment(Context context, int feedId, int commentId, UIDataListener<BaseBean> mListener) {
        // A comment is reported with both the feed id and the comment id.
        mFeedApi.reportComment(context, feedId, commentId, mListener);
    }

    @Override
    public void likeFeed(Context context, int feedId, UIDataListener<BaseBean> mListener) {
        mFeedApi.likeFeed(context, feedId, mListener);
    }

    @Override
    public void likeComment(Context context, int commId, UIDataListener<BaseBean> mListener) {
        mFeedApi.likeComment(context, commId, mListener);
    }

    @Override
    public void collectFeed(Context context, int feedId, UIDataListener<BaseBean> mListener) {
        mFeedApi.collectFeed(context, feedId, mListener);
    }

    @Override
    public void updateReadCount(Context context, int id, UIDataListener<BaseBean> mListener) {
        mFeedApi.updateReadCount(context, id, mListener);
    }

    @Override
    public void getRewardList(Context context, boolean isRequestCache, int page, int feedId, UIDataListener<HotUserModel> mListener) {
        // The reward list comes back as a HotUserModel, the same type hotUserList returns.
        mFeedApi.getRewardList(context, isRequestCache, page, feedId, mListener);
    }

    @Override
    public void getUserCenterInfo(Context context, String userId, UIDataListener<UserInfoModel> mListener) {
        // From here on, every call goes to the user API helper.
        mUserApi.getUserCenterInfo(context, userId, mListener);
    }

    @Override
    public void addFriend(Context context, String userId, UIDataListener<FriendModel> mListener) {
        mUserApi.addFriend(context, userId, mListener);
    }

    @Override
    public void deleteFriend(Context context, String userId, UIDataListener<FriendModel> mListener) {
        mUserApi.deleteFriend(context, userId, mListener);
    }

    @Override
    public void followList(Context context, boolean isRequestCache, String userId, int page, UIDataListener<FriendsModel> mListener) {
        // followList and fansList share a signature and the FriendsModel result type. Only the
        // helper method differs.
        mUserApi.followList(context, isRequestCache, userId, page, mListener);
    }

    @Override
    public void fansList(Context context, boolean isRequestCache, String userId, int page, UIDataListener<FriendsModel> mListener) {
        mUserApi.fansList(context, isRequestCache, userId, page, mListener);
    }

    @Override
    public void getReplyMeMsgList(Context context, boolean isRequestCache, int page, UIDataListener<ReplyMeMsgModel> mListener) {
        mUserApi.getReplyMeMsgList(context, isRequestCache, page, mListener);
    }

    @Override
    public void getAtMeMsgList(Context context, boolean isRequestCache, int page, UIDataListener<AtMeMsgModel> mListener) {
        mUserApi.getAtMeMsgList(context, isRequestCache, page, mListener);
    }

    @Override
    public void getSystemMsgList(Context context, boolean isRequestCache, int page, UIDataListener<SystemMsgModel> mListener) {
        mUserApi.getSystemMsgList(context, isRequestCache, page, mListener);
    }

    @Override
    public void clearResetReferMeMsg(Context context, UIDataListener<BaseBean> mListener) {
        // This and the next two clear calls each take only a listener and name no message ids.
        mUserApi.clearResetReferMeMsg(context, mListener);
    }

    @Override
    public void clearAtReplyMeMsg(Context context, UIDataListener<BaseBean> mListener) {
        mUserApi.clearAtReplyMeMsg(context, mListener);
    }

    @Override
    public void clearSystemMsg(Context context, UIDataListener<BaseBean> mListener) {
        mUserApi.clearSystemMsg(context, mListener);
    }

    @Override
    public void updateUserAvatar(Context context, String picturePath, UIDataListener<BaseBean> mListener) {
        // picturePath is forwarded as a path string. This class does not read or upload the file.
        mUserApi.updateUserAvatar(context, picturePath, mListener);
    }

    @Override
    public void updateUserNick(Context context, String userName, UIDataListener<BaseBean> mListener) {
        mUserApi.updateUserNick(context, userName, mListener);
    }

    @Override
    public void updateUserSignature(Context context, String signature, UIDataListener<BaseBean> mListener) {
        mUserApi.updateUserSignature(context, signature, mListener);
    }

    @Override
    public void updateUserGender(Context context, int gender, UIDataListener<BaseBean> mListener) {
        // gender is an int passed through with no range check here.
        mUserApi.updateUserGender(context, gender, mListener);
    }

    @Override
    public void fetchCollectFeeds(Context context, boolean isRequestCache, UIDataListener<FeedModel> mListener, int page) {
        // This goes to the user API even though it returns a FeedModel, unlike the other feed list
        // calls.
        mUserApi.fetchCollectFeeds(context, isRequestCache, mListener, page);
    }

    @Override
    public void reportUser(Context context, int userId, UIDataListener<BaseBean> mListener) {
        mUserApi.reportUser(context, userId, mListener);
    }

    @Override
    public void hotUserList(Context context, boolean isRequestCache, int page, int userId, UIDataListener<HotUserModel> mListener) {
        // page comes before userId here, the reverse of fetchMyFeeds, so arguments must be placed
        // by position with care.
        mUserApi.hotUserList(context, isRequestCache, page, userId, mListener);
    }

    /**
     * userId is forwarded unchanged to clearAllFeeds.
     */
    @Override
    public void clearAllFeeds(Context context, int userId, UIDataListener<BaseBean> mListener) {
        mUserApi.clearAllFeeds(context, userId, mListener);
    }

    @Override
    public void blockUser(Context context, int fuserId, UIDataListener<BaseBean> mListener) {
        // fuserId, the user to block, is forwarded unchanged.
        mUserApi.blockUser(context, fuserId, mListener);
    }

    @Override
    public void blockDevice(Context context, int deviceId, UIDataListener<BaseBean> mListener) {
        // deviceId is forwarded as an int, like the user id in blockUser.
        mUserApi.blockDevice(context, deviceId, mListener);
    }

    /**
     * The reason is passed straight through to the user API; this class neither stores nor checks
     * it.
     */
    @Override
    public void topFeed(Context context, int feedId, String reason, UIDataListener<BaseBean> mListener) {
        mUserApi.topFeed(context, feedId, reason, mListener);
    }

    @Override
    public void bindName(Context context, String type, String userRealName, UIDataListener<BaseBean> mListener) {
        // type and userRealName are passed through with no checks.
        mUserApi.bindName(context, type, userRealName, mListener);
    }

    @Override
    public void getUserInfo(Context context, UIDataListener<UserInfoBean> mListener) {
        // No user id is given, so which user's information comes back is decided by the user API.
        mUserApi.getUserInfo(context, mListener);
    }

    @Override
    public void searchUserInfo(Context context, boolean isRequestCache, String keyword, int page, UIDataListener<FriendsModel> mListener) {
        // keyword goes to the user API as given, including an empty or null value.
        mUserApi.searchUserInfo(context, isRequestCache, keyword, page, mListener);
    }

    @Override
    public void setHotUser(Context context, int id, UIDataListener<BaseBean> mListener) {
        // The id is forwarded unchanged, and this class does not check it against getHotUsers.
        mUserApi.setHotUser(context, id, mListener);
    }

    @Override
    public void getHotUsers(Context context, UIDataListener<HotUserBean> mListener) {
        // Unlike hotUserList, this takes no page or cache flag and returns a HotUserBean instead
        // of a HotUserModel.
        mUserApi.getHotUsers(context, mListener);
    }
}
