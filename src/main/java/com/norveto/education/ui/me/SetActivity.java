/*
 * Settings screen offering an about page, a password change and logout. Logout clears the session
 * data held in PContext, broadcasts the string "logout" on the EventBus for any subscriber that
 * handles it, and then closes this screen.
 */
package com.norveto.education.ui.me;

import android.content.Intent;
import android.view.View;

import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.ui.HtmlActivity;
import com.norveto.education.ui.login.UpdatePwdActivity;
import com.wc310.gl.base.GLBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends GLBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void defaultCreate() {
        
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.tv_about).setOnClickListener(this);
        findView(R.id.tv_update_pwd).setOnClickListener(this);
        findView(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the local switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_about: {
                HtmlActivity.newInstance(this, "http://www.app.example/about", "关于");
                break;
            }
            case R.id.tv_update_pwd: {
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            }
            case R.id.tv_logout: {
                // Clearing comes before the post, so subscribers that react to the logout event
                // already see the emptied session.
                PContext.getInstance(this).clear();
                EventBus.getDefault().post("logout");
                finish();
                break;
            }
        }
    }
}
