/*
 * Sends the login, registration and password calls to the community server, each through a fresh
 * VolleyUtils as a POST of form fields. The one exception is the phone check, which goes out as a
 * GET. Replies that log a user in pass through keepSession, which caches the session id before the
 * caller's listener sees the reply. logout posts first and then clears MLContext.
 * loginToWinByAccount turns the reply into LoginListener callbacks.
 */
package com.ralrilin.core.impl;

import android.content.Context;
import android.net.Uri;

import com.android.network.UIDataListener;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.Constants;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.api.LoginAPI;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CheckPhoneModel;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.listener.LoginListener;
import com.ralrilin.core.utils.ACache;
import com.ralrilin.core.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录接口实现类. Every call that logs a user in keeps the session id of a successful reply, so
 * the requests after it are made as that user.
 */
public class LoginAPIImpl implements LoginAPI {

    /**
     * Each path is appended with no separator, so CommConfig.IP has to end just before the path
     * segment.
     */
    private final String ip = CommConfig.IP;

    /**
     * The type is posted as its decimal text, for example 1 becomes "1". The reply is not wrapped,
     * so no session id is stored.
     */
    @Override
    public void onPhoneCode(Context context, int type, String phone, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("phone", phone);
        post(context, BaseBean.class, ip + "login/phoneCode", params, l);
    }

    /**
     * Posts under the key "mobile", while onCodeLogin posts the number under "phone"; the two
     * endpoints expect different keys.
     */
    @Override
    public void onPwdLogin(Context context, String mobile, String pwd, UIDataListener<UserInfoBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        post(context, UserInfoBean.class, ip + "login/pwdLogin", params, keepSession(context, l));
    }

    /**
     * Both values go under "phone" and "pwd", and keepSession stores the session of a successful
     * reply.
     */
    @Override
    public void onCodeLogin(Context context, String phone, String pwd, UIDataListener<UserInfoBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        post(context, UserInfoBean.class, ip + "login/codeLogin", params, keepSession(context, l));
    }

    /**
     * Wrapped in keepSession, so a successful registration also leaves the new user's session
     * cached.
     */
    @Override
    public void onRegister(Context context, String mobile, String name, String pwd, UIDataListener<UserInfoBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("pwd", pwd);
        post(context, UserInfoBean.class, ip + "login/register", params, keepSession(context, l));
    }

    /**
     * Not wrapped. The server identifies the account from the session id already cached by an
     * earlier login.
     */
    @Override
    public void onModifyPwd(Context context, String rawPwd, String newPwd, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("rawPwd", rawPwd);
        params.put("newPwd", newPwd);
        post(context, BaseBean.class, ip + "login/modifyPwd", params, l);
    }

    /**
     * Both passwords and the code are posted as given; nothing in this method compares pwd with
     * rePwd.
     */
    @Override
    public void onForgetPwdByPhone(Context context, String pwd, String rePwd, String code, UIDataListener<BaseBean> l) {
        Map<String, String> params = new HashMap<>();
        params.put("pwd", pwd);
        params.put("rePwd", rePwd);
        params.put("code", code);
        post(context, BaseBean.class, ip + "login/forgetPwdByPhone", params, l);
    }

    @Override
    public void onCheckPhone(Context context, String phone, UIDataListener<CheckPhoneModel> l) {
        // Unlike the other calls here, the phone goes as a query parameter of a GET, and the reply
        // is a CheckPhoneModel.
        VolleyUtils<CheckPhoneModel> volleyUtils = new VolleyUtils<>(context, CheckPhoneModel.class);
        Uri.Builder builder = volleyUtils.getBuilder(ip + "login/checkPhone");
        builder.appendQueryParameter("phone", phone);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendGETRequest(true, builder);
    }

    /**
     * The entries of extraData (tuid, nick, phone, avatar, channel) are posted as they are.
     */
    @Override
    public void loginThird(Context context, Map<String, String> extraData, UIDataListener<UserInfoBean> l) {
        // The caller's map becomes the request body itself, with no keys added or removed.
        post(context, UserInfoBean.class, ip + "login/loginThird", extraData, keepSession(context, l));
    }

    /**
     * The request goes out with the session before it is dropped together with the cached user.
     */
    @Override
    public void logout(Context context) {
        // No listener is given, so the reply of the logout call is not looked at.
        post(context, BaseBean.class, ip + "login/logout", new HashMap<String, String>(), null);
        // Runs right after the request is handed to VolleyUtils, without waiting for its reply.
        MLContext.getInstance(context).clear();
    }

    /**
     * Logs in again as an account known to the server; the outcome goes to the LoginListener.
     */
    @Override
    public void loginToWinByAccount(Context context, UserInfo user, final LoginListener l) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getId() + "");
        // onStart runs synchronously before the request is sent, so the listener hears it before
        // any outcome.
        l.onStart();
        post(context, UserInfoBean.class, ip + "login/loginToWinByAccout", params, keepSession(context, new UIDataListener<UserInfoBean>() {
            @Override
            public void onDataChanged(UserInfoBean data) {
                // Success needs both status true and code 200. A reply with status true and code
                // 500, for example, goes to onFail(500, msg).
                if (data != null && data.isStatus() && data.getCode() == 200) {
                    l.onComplete(data.getUser());
                } else if (data != null) {
                    l.onFail(data.getCode(), data.getMsg());
                } else {
                    // A null reply still gets an onFail, with the fixed code 403 and a fixed
                    // message, so the listener always receives one outcome.
                    l.onFail(403, "获取数据异常");
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Transport errors are passed through unchanged, after keepSession has forwarded
                // them.
                l.onFail(errorCode, errorMessage);
            }
        }));
    }

    /**
     * Builds a new VolleyUtils per request for the given reply class and always sends with the
     * flag true.
     */
    private <T> void post(Context context, Class<T> clazz, String url, Map<String, String> params, UIDataListener<T> l) {
        VolleyUtils<T> volleyUtils = new VolleyUtils<>(context, clazz);
        volleyUtils.setUiDataListener(l);
        volleyUtils.sendPostRequest(true, url, params);
    }

    /**
     * Stores the session id of a successful login reply, then passes the reply on.
     */
    private UIDataListener<UserInfoBean> keepSession(final Context context, final UIDataListener<UserInfoBean> l) {
        // Wraps the caller's listener so that every login path shares one success check.
        return new UIDataListener<UserInfoBean>() {
            @Override
            public void onDataChanged(UserInfoBean data) {
                // The same test as loginToWinByAccount: status true and code 200. Any other reply
                // leaves the cached session as it was.
                if (data != null && data.isStatus() && data.getCode() == 200) {
                    // The id goes into the ACache store named by Constants.SESSION under
                    // VolleyUtils.SESSION_ID. It is written before the listener runs, so anything
                    // the listener does next already finds it.
                    ACache.get(context, Constants.SESSION).put(VolleyUtils.SESSION_ID, data.getSessionId());
                }
                // The listener may be null. The session is still stored, and the reply is dropped.
                if (l != null) {
                    l.onDataChanged(data);
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                if (l != null) {
                    l.onErrorHappened(errorCode, errorMessage);
                }
            }
        };
    }
}
