package com.ralrilin.community.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.util.FragmentUtil;
import com.ralrilin.community.util.LaunchUtil;

import org.wordpress.android.editor.ResFinder;

/**
 * 消息列表
 */
public class MsgListActivity extends BaseActivity {

    TextView tvTitle;

    private int type;

    public static void newInstance(Context context, int type) {
        newInstance(context, type, Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void newInstance(Context context, int type, int flags) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        LaunchUtil.launchActivity(context, MsgListActivity.class, bundle, flags);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_msg_list");
    }

    @Override
    public void initView() {

        tvTitle = findViewById(ResFinder.getId("tv_title"));

        type = getIntent().getExtras().getInt("Type");
        FragmentUtil fragmentUtil = new FragmentUtil(this);
        if (type == 0) {
            setTitleText(tvTitle, "@我的");
            AtMeMsgFragment atMeMsgFragment = AtMeMsgFragment.newInstance();
            fragmentUtil.addFragment(ResFinder.getId("msg_fragment_container"), atMeMsgFragment);
        } else if (type == 1) {
            setTitleText(tvTitle, "回复我的");
            ReplyMeMsgFragment replyMeMsgFragment = ReplyMeMsgFragment.newInstance();
            fragmentUtil.addFragment(ResFinder.getId("msg_fragment_container"), replyMeMsgFragment);
        } else if (type == 2) {
            setTitleText(tvTitle, "系统通知");
            SystemMsgFragment systemMsgFragment = SystemMsgFragment.newInstance();
            fragmentUtil.addFragment(ResFinder.getId("msg_fragment_container"), systemMsgFragment);
        } else {
            setTitleText(tvTitle, "喜欢我的");
            LikeMeMsgFragment likeMeMsgFragment = LikeMeMsgFragment.newInstance();
            fragmentUtil.addFragment(ResFinder.getId("msg_fragment_container"), likeMeMsgFragment);
        }
    }

    @Override
    public void initData() {
        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
