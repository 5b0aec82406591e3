/*
 * Hosts either the followed-users list (type 0) or the fans list (type 1) for one user inside a
 * single container. The type and user id arrive as launch extras under "Type" and "UserId", which
 * newInstance always puts. The title is picked from the type, and the back button closes the
 * activity.
 */
package com.ralrilin.community.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.util.FragmentUtil;
import com.ralrilin.community.util.LaunchUtil;

import org.wordpress.android.editor.ResFinder;

public class RelateListActivity extends BaseActivity {

    TextView tvTitle;

    private int userId;
    private int type;

    public static void newInstance(Context context, int type, int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        bundle.putInt("UserId", userId);
        LaunchUtil.launchActivity(context, RelateListActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_relate_list");
    }

    @Override
    public void initView() {
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        // getExtras is null when the activity is launched without extras, so it relies on being
        // started through newInstance.
        type = getIntent().getExtras().getInt("Type");
        // Any type other than 0 gets the fans title.
        setTitleText(tvTitle, type == 0 ? "关注" : "粉丝");
        userId = getIntent().getExtras().getInt("UserId");

        FragmentUtil fragmentUtil = new FragmentUtil(this);
        // A type other than 0 or 1 adds no fragment, leaving the container empty.
        if (type == 0) {
            FollowedUserFragment fragment = FollowedUserFragment.newInstance(userId);
            fragmentUtil.addFragment(ResFinder.getId("person_fragment_container"), fragment);
        } else if (type == 1) {
            FansFragment fragment = FansFragment.newFansFragment(userId);
            fragmentUtil.addFragment(ResFinder.getId("person_fragment_container"), fragment);
        }

        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelateListActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
