/*
 * Implements the community SDK's auto-login hook. Without a logged-in app user it opens
 * LoginActivity and signs into the community once a user comes back. Otherwise it signs in with
 * the stored user straight away. Results appear as toasts, and a failed community sign-in opens
 * the login screen again.
 */
package com.norveto.education.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.network.UIDataListener;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.api.AutoLoginAPI;
import com.ralrilin.core.bean.UserInfoBean;
import com.norveto.education.PContext;
import com.norveto.education.listeners.CallBack;
import com.wc310.gl.edu_bean.User;

public class LoginImpl implements AutoLoginAPI {
    @Override
    public void autoLogin(final Context context) {
        if (!PContext.getInstance(context).isLogin()) {
            LoginActivity.start(context, new CallBack<User>() {
                @Override
                public void callBack(User entity) {
                    if (entity == null) {
                        return;
                    }
                    loginCircle(context,entity);
                }
            });
            // The sign-in continues inside the callback, once LoginActivity reports a user.
            return;
        }
        loginCircle(context,PContext.getInstance(context).getUser());
    }

    private void loginCircle(final Context context, User user){
        ToastMsg.showLongToast(context, "圈子导入用户信息中...");
        CircleRequest.loginCircle(context, user, new UIDataListener<UserInfoBean>() {
            @Override
            public void onDataChanged(UserInfoBean userInfoBean) {
                // A non-empty server message is shown alone; the success toast appears only when
                // there is no message and the status is true.
                if (!TextUtils.isEmpty(userInfoBean.getMsg())){
                    ToastMsg.showLongToast(context,userInfoBean.getMsg());
                }else {
                    if (userInfoBean.isStatus()) {
                        ToastMsg.showLongToast(context, "导入成功");
                    }
                }
            }

            @Override
            public void onErrorHappened(int i, String s) {
                ToastMsg.showLongToast(context, "导入失败,重新登录");
                LaunchUtil.launchActivity(context,LoginActivity.class);
            }
        });
    }
}
