/*
 * Shows either the current user's posted feeds or their favourites in one PostedFeedsFragment. It
 * picks which from the "Type" extra written by newInstance, which also sets the title text.
 */
package com.ralrilin.community.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.util.FragmentUtil;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.core.MLContext;

import org.wordpress.android.editor.ResFinder;

public class CollectOrPostFeedsActivity extends BaseActivity {

    TextView tvTitle;
    private int type;

    public static void newInstance(Context context, int type) {
        Bundle bundle = new Bundle();
        // The key must match the one initView reads back.
        bundle.putInt("Type", type);
        LaunchUtil.launchActivity(context, CollectOrPostFeedsActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_collect_or_post_feeds");
    }

    @Override
    public void initView() {
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        // Reads the extra written by newInstance: 0 shows the posted-feeds title, any other value
        // shows the favourites title, and the same type is passed on to the fragment.
        type=getIntent().getExtras().getInt("Type");
        setTitleText(tvTitle, type == 0 ? "我的帖子" : "我的收藏");
        FragmentUtil fragmentUtil = new FragmentUtil(this);
        PostedFeedsFragment postedFeedsFragment = PostedFeedsFragment.newInstance();
        // With no user logged in, the user id is 0.
        postedFeedsFragment.setCurrentUser(MLContext.getInstance(this).getUserId(), type);
        fragmentUtil.addFragment(ResFinder.getId("person_fragment_container"),
                postedFeedsFragment);
        // The back icon only closes this screen.
        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {

    }
}
