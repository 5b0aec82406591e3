/*
 * Bridge whose @JavascriptInterface methods let page script open the photo picker, edit the cached
 * user's nickname, avatar or address, open a feed detail or payment screen, and report payment or
 * sign-up. Each profile edit reads the user from PContext, changes the fields, saves the user back
 * through setUser (which also writes Session) and then posts the User on the default EventBus so
 * that subscribers can refresh.
 */
package com.norveto.education.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.core.bean.FeedInfo;
import com.norveto.education.PContext;
import com.norveto.education.ui.learn.PayActivity;
import com.wc310.gl.edu_bean.OrderInfo;
import com.wc310.gl.edu_bean.User;
import com.wildma.pictureselector.PictureSelector;

import org.greenrobot.eventbus.EventBus;

public class AndroidtoJs {
    /**
     * The hosting activity, which starts the picker and new screens and is finished by payFinish.
     */
    private Activity ctx;


    public AndroidtoJs(Activity activity) {
        ctx = activity;
    }
    /***
     * h5调用的接口，必须为public类型
     *
     */
    @JavascriptInterface
    public void callAlbum() {
        // Request code 21 is the value HtmlActivity.onActivityResult checks before uploading the
        // picked image.
        PictureSelector.create(ctx, 21)
                .selectPicture(true, 200, 200, 1, 1);
    }

    /**
     * 修改用户昵称
     * @param nick
     */
    @JavascriptInterface
    public void updateUserNick(String nick) {
        User user = PContext.getInstance(ctx).getUser();
        // With no logged-in user there is nothing to edit, so the call does nothing.
        if (user == null) {
            return;
        }

        user.setUsername(nick);
        PContext.getInstance(ctx).setUser(user);
        EventBus.getDefault().post(user);
    }

    @JavascriptInterface
    public void updateUserAvatar(String imgPath) {
        User user = PContext.getInstance(ctx).getUser();
        if (user == null) {
            return;
        }

        user.setAvatar(imgPath);
        PContext.getInstance(ctx).setUser(user);
        EventBus.getDefault().post(user);
    }

    @JavascriptInterface
    public void updateAddress(String province, String address) {
        User user = PContext.getInstance(ctx).getUser();
        if (user == null) {
            return;
        }

        user.setProvince(province);
        user.setAddred(address);
        PContext.getInstance(ctx).setUser(user);
        EventBus.getDefault().post(user);
    }

    /**
     * 跳转到动态详情
     * @param json
     */
    @JavascriptInterface
    public void clickFeed(String json) {
        FeedInfo feedInfo = JSONObject.parseObject(json, FeedInfo.class);
        FeedDetailActivity.newInstance(ctx, feedInfo);
    }

    /**
     * 跳转到订单支付页面
     * @param json
     */
    @JavascriptInterface
    public void onPay(String json) {
        // An empty payload is ignored.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        OrderInfo orderInfo = new OrderInfo();
        JSONObject order = JSONObject.parseObject(json);
        orderInfo.setName(order.getString("name"));
        orderInfo.setOrderId(order.getString("orderId"));
        orderInfo.setPrice(order.getString("price"));
        orderInfo.setRemainTime(order.getLong("remainTime"));
        PayActivity.newInstance(ctx, orderInfo);
    }

    /**
     * 支付完成
     * @param code 0:未完成支付 1：支付成功
     */
    @JavascriptInterface
    public void payFinish(int code) {
        // Only code 1 posts "paySuccess"; any other code just closes the screen.
        if (code == 1) {
            EventBus.getDefault().post("paySuccess");
        }

        ctx.finish();
    }

    @JavascriptInterface
    public void signUp() {
        EventBus.getDefault().post("signUp");
    }
}
