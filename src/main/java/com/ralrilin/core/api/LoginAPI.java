/*
 * Contract for account flows: phone codes, password and code login, registration, password change
 * and reset, phone checks, third-party login and logout. Results arrive through UIDataListener,
 * except logout, which has no callback, and loginToWinByAccount, which reports through a
 * LoginListener.
 */
package com.ralrilin.core.api;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.CheckPhoneModel;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.listener.LoginListener;

import java.util.Map;

public interface LoginAPI {
    void onPhoneCode(Context context, int type, String phone, UIDataListener<BaseBean> l);

    void onPwdLogin(Context context, String mobile, String pwd, UIDataListener<UserInfoBean> l);

    void onCodeLogin(Context context, String phone, String pwd, UIDataListener<UserInfoBean> l);

    void onRegister(Context context, String mobile, String name, String pwd, UIDataListener<UserInfoBean> l);

    void onModifyPwd(Context context, String rawPwd, String newPwd, UIDataListener<BaseBean> l);

    void onForgetPwdByPhone(Context context, String pwd, String rePwd, String code, UIDataListener<BaseBean> l);

    void onCheckPhone(Context context, String phone, UIDataListener<CheckPhoneModel> l);

    /**
     * Third-party credentials are passed as a free-form string-to-string map.
     */
    void loginThird(Context context, Map<String, String> extraData, UIDataListener<UserInfoBean> l);

    void logout(Context context);

    void loginToWinByAccount(Context context, UserInfo user, LoginListener l);

}
