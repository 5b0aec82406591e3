/*
 * Personal centre screen that shows the logged-in user's profile and counts and links to their
 * feeds, favourites, messages, follows and fans. initView binds the views, registers for EventBus
 * string events and creates the presenter used to format them. Profile data is re-read from
 * MLContext on each onResume and on the "loginSuccess" or "updateSuccess" event. A "logout" event
 * closes the screen, and onDestroy unregisters from EventBus.
 */
package com.ralrilin.community.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.ResFinder;

public class DefaultPersonalActivity extends BaseActivity implements View.OnClickListener{
    TextView collectMsgCount,messageMsgCount, tvPersonFollow,feedCount, tvPersonFans, tvTitle, tvRight, signatureTv;
    AvatarView userPortraitImgBtn;
    TextView commMsgUserName;
    private UserEventPresenter userEventPresenter;

    public static void newInstance(Context context) {
        Bundle bundle = new Bundle();
        LaunchUtil.launchActivity(context, DefaultPersonalActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_personal");
    }

    @Override
    public void initView() {
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        tvRight = findViewById(ResFinder.getId("tv_right"));
        userPortraitImgBtn = findViewById(ResFinder.getId("user_portrait_img"));
        commMsgUserName = findViewById(ResFinder.getId("comm_msg_user_name"));
        signatureTv = findViewById(ResFinder.getId("comm_msg_signature_tv"));
        tvPersonFollow = findViewById(ResFinder.getId("tv_person_follow"));
        tvPersonFans = findViewById(ResFinder.getId("tv_person_fans"));
        collectMsgCount = findViewById(ResFinder.getId("collent_msg_count"));
        messageMsgCount = findViewById(ResFinder.getId("message_msg_count"));
        feedCount = findViewById(ResFinder.getId("feed_msg_count"));

        findViewById(ResFinder.getId("layout_person_feed")).setOnClickListener(this);
        findViewById(ResFinder.getId("layout_person_collect")).setOnClickListener(this);
        findViewById(ResFinder.getId("layout_person_message")).setOnClickListener(this);
        findViewById(ResFinder.getId("tv_person_follow")).setOnClickListener(this);
        findViewById(ResFinder.getId("tv_person_fans")).setOnClickListener(this);
        findViewById(ResFinder.getId("iv_back")).setOnClickListener(this);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        setTitleText(tvTitle, "个人中心");
        // initUserInfo calls this presenter, so it must exist before the first onResume.
        userEventPresenter = new UserEventPresenter(this);

    }

    private void initUserInfo(){
        UserInfo user = MLContext.getInstance(this).getUser();
        if (user != null) {
            // The signature view is shown even when the signature is empty; in that case it keeps
            // whatever text it already had.
            signatureTv.setVisibility(View.VISIBLE);
            userPortraitImgBtn.initData(user);
            commMsgUserName.setText(user.nick);
            userEventPresenter.setUserGender(commMsgUserName,user.getGender());

            if (!TextUtils.isEmpty(user.getSignature())) {
                signatureTv.setText(user.getSignature());
            }
            userEventPresenter.setTextViewCount(ResFinder.getString("ml_person_follow_count"),tvPersonFollow,user.getFocusCount());
            userEventPresenter.setTextViewCount(ResFinder.getString("ml_person_fans_count"),tvPersonFans,user.getFansCount());


            int totalMsg = user.getTotalMsg();
            // The badge is hidden at zero or below, and the text comes from
            // CommonUtils.getLimitedMsgCount.
            if (totalMsg > 0) {
                messageMsgCount.setVisibility(View.VISIBLE);
                messageMsgCount.setText(CommonUtils.getLimitedMsgCount(totalMsg));
            }else{
                messageMsgCount.setVisibility(View.GONE);
            }

        } else {
            // When logged out only the name and signature change; the avatar and counts keep their
            // previous values.
            commMsgUserName.setText("未登录");
            signatureTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }


    @Override
    public void onClick(View v) {
        // The type 0 passed here selects posted feeds, and the 1 below selects favourites,
        // matching CollectOrPostFeedsActivity.
        if (v.getId() == ResFinder.getId("layout_person_feed")) {
            CollectOrPostFeedsActivity.newInstance(this, 0);
        } else if (v.getId() == ResFinder.getId("layout_person_collect")) {
            //收藏
            CollectOrPostFeedsActivity.newInstance(this, 1);
        } else if (v.getId() == ResFinder.getId("layout_person_message")) {
            //消息
            MsgMoldActivity.newInstance(this);
        } else if (v.getId() == ResFinder.getId("tv_person_follow")) {
            // 0 opens the following list and the 1 below opens the fans list, both for the current
            // user id.
            RelateListActivity.newInstance(this, 0, MLContext.getInstance(this).getUserId());

        } else if (v.getId() == ResFinder.getId("tv_person_fans")) {
            RelateListActivity.newInstance(this, 1, MLContext.getInstance(this).getUserId());

        } else if(v.getId()==ResFinder.getId("iv_back")) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(String msg){
        // equals is called on the literal, so a null message falls through; unknown strings are
        // ignored.
        if("loginSuccess".equals(msg)||"updateSuccess".equals(msg)){
            initUserInfo();
        }else if("logout".equals(msg)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume shows profile changes made on other screens.
        initUserInfo();
    }
}
