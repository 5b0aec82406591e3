/*
 * Signs an app user into the community SDK as a third-party account and mirrors the result into
 * the SDK's own context. The User's fields are copied into a string map and passed to loginThird.
 * A usable reply is stored in MLContext before the caller's listener, which may be null, is told
 * of success or failure.
 */
package com.norveto.education.ui.login;

import android.content.Context;

import com.android.network.UIDataListener;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.impl.CommunityFactory;
import com.wc310.gl.edu_bean.User;

import java.util.HashMap;
import java.util.Map;

public class CircleRequest {


    /**
     *  登录圈子
     *
     * @param context
     * @param user
     * @param uiDataListener
     */
    public static void loginCircle(final Context context, User user, final UIDataListener<UserInfoBean> uiDataListener) {
        // A null user means no request is made and the listener is never called.
        if (user == null){
            return;
        }

        try {
            Map<String, String> map = new HashMap<>();
            map.put("tuid", user.getUserId() + "");//三方的唯一id
            map.put("nick", user.getUsername());// 昵称
            map.put("phone", user.getMobile());// 手机号码
            map.put("avatar", user.getAvatar());// 头像
            map.put("channel", "office");// 渠道标识

            CommunityFactory.getCommSDK().loginThird(context, map, new UIDataListener<UserInfoBean>() {
                @Override
                public void onDataChanged(UserInfoBean userInfoBean) {
                    // A reply without a user is dropped: MLContext is not updated and the caller's
                    // listener is not invoked.
                    if (userInfoBean == null || userInfoBean.getUser() == null){
                        return;
                    }
                    UserInfo user = userInfoBean.getUser();

                    // MLContext is updated before the caller is notified, so a listener that reads
                    // it sees the new user.
                    MLContext.getInstance(context).setUser(user);
                    MLContext.getInstance(context).setRecharge(1);

                    if (uiDataListener != null)
                        uiDataListener.onDataChanged(userInfoBean);

                }

                @Override
                public void onErrorHappened(int i, String s) {
                    // The error is toasted here as well as forwarded, so callers passing a null
                    // listener still show it.
                    ToastMsg.showLongToast(context,s);
                    if (uiDataListener != null)
                        uiDataListener.onErrorHappened(i, s);
                }
            });

        }catch (Exception e){
            // Exceptions while building or sending the request are only printed, and the listener
            // gets no call.
            e.printStackTrace();
        }

    }




}
