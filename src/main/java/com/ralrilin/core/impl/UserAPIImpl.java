/*
 * Sends the user, message and relation calls to the community server. Each call builds its own
 * VolleyUtils typed by the reply class it expects and attaches the caller's listener. Lookups
 * build a query with getBuilder, and paged lists add pageIndex and pageCount through pageBuilder;
 * all of these go out with sendGETRequest. Changes go through post, which sends form fields with
 * sendPostRequest. Nothing here keeps state between calls besides the server address.
 */
package com.ralrilin.core.impl;

import android.content.Context;
import android.net.Uri;

import com.android.network.UIDataListener;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.api.UserAPI;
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
import com.ralrilin.core.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户接口实现类. Lists and lookups are GET requests, changes are POST requests; the logged-in
 * user is the one of the session that VolleyUtils sends. Pages hold 10 items.
 */
public class UserAPIImpl implements UserAPI {

    /**
     * Every URL is this address plus a path with no separator between them.
     */
    private final String ip = CommConfig.IP;

    /**
     * Not paged: only loveId and lid go in the query, and the caller chooses the refresh flag.
     */
    @Override
    public void hotUserList(Context context, boolean refresh, int loveId, int lid, UIDataListener<HotUserModel> l) {
        VolleyUtils<HotUserModel> volleyUtils = new VolleyUtils<>(context, HotUserModel.class);
        Uri.Builder builder = volleyUtils.getBuilder(ip + "user/hotUserList");
        builder.appendQueryParameter("loveId", loveId + "");
        builder.appendQueryParameter("lid", lid + "");
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * Posts an empty body; the server knows whose messages to clear only from the session sent
     * with the request.
     */
    @Override
    public void clearAtReplyMeMsg(Context context, UIDataListener<BaseBean> l) {
        post(context, BaseBean.class, ip + "user/clearAtReplyMeMsg", new HashMap<String, String>(), l);
    }

    /**
     * Same empty POST as clearAtReplyMeMsg, but for system messages.
     */
    @Override
    public void clearSystemMsg(Context context, UIDataListener<BaseBean> l) {
        post(context, BaseBean.class, ip + "user/clearSystemMsg", new HashMap<String, String>(), l);
    }

    /**
     * The page number goes in as given; pageBuilder adds the fixed page size.
     */
    @Override
    public void getAtMeMsgList(Context context, boolean refresh, int page, UIDataListener<AtMeMsgModel> l) {
        VolleyUtils<AtMeMsgModel> volleyUtils = new VolleyUtils<>(context, AtMeMsgModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/getAtMeMsgList", page);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * The reply is parsed into ReplyMeMsgModel, whose items carry feedId, nick, content and
     * createAt.
     */
    @Override
    public void getReplyMeMsgList(Context context, boolean refresh, int page, UIDataListener<ReplyMeMsgModel> l) {
        VolleyUtils<ReplyMeMsgModel> volleyUtils = new VolleyUtils<>(context, ReplyMeMsgModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/getReplyMeMsgList", page);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * The reply is parsed into SystemMsgModel, whose items carry sender, content and createAt.
     */
    @Override
    public void getSystemMsgList(Context context, boolean refresh, int page, UIDataListener<SystemMsgModel> l) {
        VolleyUtils<SystemMsgModel> volleyUtils = new VolleyUtils<>(context, SystemMsgModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/getSystemMsgList", page);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * The keyword is added after the paging fields, so the query reads pageIndex, pageCount,
     * keyword.
     */
    @Override
    public void followList(Context context, boolean refresh, String keyword, int page, UIDataListener<FriendsModel> l) {
        VolleyUtils<FriendsModel> volleyUtils = new VolleyUtils<>(context, FriendsModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/followList", page);
        builder.appendQueryParameter("keyword", keyword);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * Built the same way as followList, with only the path different.
     */
    @Override
    public void fansList(Context context, boolean refresh, String keyword, int page, UIDataListener<FriendsModel> l) {
        VolleyUtils<FriendsModel> volleyUtils = new VolleyUtils<>(context, FriendsModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/fansList", page);
        builder.appendQueryParameter("keyword", keyword);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * The listener comes before page in this signature, unlike the other paged lists, so callers
     * must pass the arguments in that order.
     */
    @Override
    public void fetchCollectFeeds(Context context, boolean refresh, UIDataListener<FeedModel> l, int page) {
        VolleyUtils<FeedModel> volleyUtils = new VolleyUtils<>(context, FeedModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/fecthCollectFeeds", page);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * Always sent with refresh false, whatever the caller wants. No parameters are added, so the
     * user comes from the session alone.
     */
    @Override
    public void getUserInfo(Context context, UIDataListener<UserInfoBean> l) {
        VolleyUtils<UserInfoBean> volleyUtils = new VolleyUtils<>(context, UserInfoBean.class);
        Uri.Builder builder = volleyUtils.getBuilder(ip + "user/getUserInfo");
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(false, builder);
    }

    /**
     * Always sent with refresh true. The keyword picks the profile, and the reply includes how the
     * logged-in user relates to that user.
     */
    @Override
    public void getUserCenterInfo(Context context, String keyword, UIDataListener<UserInfoModel> l) {
        VolleyUtils<UserInfoModel> volleyUtils = new VolleyUtils<>(context, UserInfoModel.class);
        Uri.Builder builder = volleyUtils.getBuilder(ip + "user/getUserCenterInfo");
        builder.appendQueryParameter("keyword", keyword);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(true, builder);
    }

    /**
     * The target user goes under "keyword". The FriendModel reply carries only status, code and
     * msg.
     */
    @Override
    public void addFriend(Context context, String keyword, UIDataListener<FriendModel> l) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        post(context, FriendModel.class, ip + "user/addFriend", params, l);
    }

    /**
     * Same form as addFriend on a different path, so follow and unfollow differ only by URL.
     */
    @Override
    public void deleteFriend(Context context, String keyword, UIDataListener<FriendModel> l) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        post(context, FriendModel.class, ip + "user/deleteFriend", params, l);
    }

    /**
     * Paged like followList, but the keyword searches all users instead of filtering a relation
     * list.
     */
    @Override
    public void searchUserInfo(Context context, boolean refresh, String keyword, int page, UIDataListener<FriendsModel> l) {
        VolleyUtils<FriendsModel> volleyUtils = new VolleyUtils<>(context, FriendsModel.class);
        Uri.Builder builder = pageBuilder(volleyUtils, ip + "user/searchUserInfo", page);
        builder.appendQueryParameter("keyword", keyword);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(refresh, builder);
    }

    /**
     * Both fields are posted as given; any checks happen on the server.
     */
    @Override
    public void bindName(Context context, String name, String mobile, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        post(context, BaseBean.class, ip + "user/bindName", params, l);
    }

    /**
     * block is sent as decimal text, for example 1 becomes "1".
     */
    @Override
    public void blockUser(Context context, int block, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("block", block + "");
        post(context, BaseBean.class, ip + "user/blockUser", params, l);
    }

    /**
     * The user to act on is sent as cid, the same key blockDevice and clearAllFeeds use.
     */
    @Override
    public void reportUser(Context context, int cid, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid + "");
        post(context, BaseBean.class, ip + "user/reportUser", params, l);
    }

    @Override
    public void blockDevice(Context context, int cid, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid + "");
        post(context, BaseBean.class, ip + "user/blockDevice", params, l);
    }

    /**
     * Unlike hotUserList, this reply is a HotUserBean with a plain list and no paging. It is
     * always sent with refresh false.
     */
    @Override
    public void getHotUsers(Context context, UIDataListener<HotUserBean> l) {
        VolleyUtils<HotUserBean> volleyUtils = new VolleyUtils<>(context, HotUserBean.class);
        Uri.Builder builder = volleyUtils.getBuilder(ip + "user/getHotUsers");
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(false, builder);
    }

    /**
     * Posts only cid; which feeds are cleared is decided by the server from that id and the
     * session.
     */
    @Override
    public void clearAllFeeds(Context context, int cid, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid + "");
        post(context, BaseBean.class, ip + "user/clearAllFeeds", params, l);
    }

    /**
     * op is sent as text and ids as the caller's string, unchanged.
     */
    @Override
    public void topFeed(Context context, int op, String ids, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("op", op + "");
        params.put("ids", ids);
        post(context, BaseBean.class, ip + "user/topFeed", params, l);
    }

    /**
     * ishot is sent as decimal text, for example 0 becomes "0".
     */
    @Override
    public void setHotUser(Context context, int ishot, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("ishot", ishot + "");
        post(context, BaseBean.class, ip + "user/setHotUser", params, l);
    }

    /**
     * Sends the avatar address under "url", as the caller gives it; the image has to be uploaded
     * before this call.
     */
    @Override
    public void updateUserAvatar(Context context, String url, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        post(context, BaseBean.class, ip + "user/updateUserAvatar", params, l);
    }

    @Override
    public void updateUserGender(Context context, int gender, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("gender", gender + "");
        post(context, BaseBean.class, ip + "user/updateUserGender", params, l);
    }

    /**
     * The new nick is posted under the key "name", not "nick".
     */
    @Override
    public void updateUserNick(Context context, String name, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        post(context, BaseBean.class, ip + "user/updateUserNick", params, l);
    }

    /**
     * The signature is posted under the key "sigin", the spelling this endpoint reads.
     */
    @Override
    public void updateUserSignature(Context context, String sigin, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("sigin", sigin);
        post(context, BaseBean.class, ip + "user/updateUserSignature", params, l);
    }

    /**
     * Another empty POST that relies only on the session.
     */
    @Override
    public void clearResetReferMeMsg(Context context, UIDataListener<BaseBean> l) {
        post(context, BaseBean.class, ip + "user/clearResetReferMeMsg", new HashMap<String, String>(), l);
    }

    /**
     * With page 3 the query gets pageIndex=3&pageCount=10. The page size is fixed here, so every
     * paged call in this class asks for 10 items.
     */
    private Uri.Builder pageBuilder(VolleyUtils<?> volleyUtils, String url, int page) {
        Uri.Builder builder = volleyUtils.getBuilder(url);
        builder.appendQueryParameter("pageIndex", page + "");
        builder.appendQueryParameter("pageCount", "10");
        return builder;
    }

    /**
     * A new VolleyUtils per call, always sent with the flag true, so POSTs never take a refresh
     * choice from callers.
     */
    private <T> void post(Context context, Class<T> clazz, String url, Map<String, String> params, UIDataListener<T> l) {
        VolleyUtils<T> volleyUtils = new VolleyUtils<>(context, clazz);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendPostRequest(true, url, params);
    }
}
