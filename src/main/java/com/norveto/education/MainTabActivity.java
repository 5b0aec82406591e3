/*
 * Main screen with four bottom tabs: the base tab activity matches each tab's click view and
 * icon/label pair by index and asks getFragment for the fragment to show. Tabs other than the
 * first need a login, so beforeSelect opens the login screen and selects the requested tab once a
 * user comes back. The screen listens on the default EventBus, registered in initEvent and
 * unregistered in onDestroy, for a "logout" string that returns to the first tab. Pressing Back
 * twice within two seconds ends the process.
 */
package com.norveto.education;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.norveto.education.listeners.CallBack;
import com.norveto.education.ui.home.HomeFragment;
import com.norveto.education.ui.learn.AddLearnPlanFragment;
import com.norveto.education.ui.login.LoginActivity;
import com.norveto.education.ui.me.MyFragment;
import com.norveto.education.ui.message.MessageFragment;
import com.wc310.gl.edu_bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zuo.biao.library.base.BaseBottomTabActivity;

public class MainTabActivity extends BaseBottomTabActivity {
    @Override
    protected int[] getTabClickIds() {
        // Index i here must line up with row i of getTabSelectIds and case i of getFragment.
        return new int[]{
                R.id.llBottomTabTab0
                , R.id.llBottomTabTab1
                , R.id.llBottomTabTab2
                , R.id.llBottomTabTab3};
    }

    @Override
    protected int[][] getTabSelectIds() {
        return new int[][]{
                {R.id.ivBottomTabTab0, R.id.tvBottomTabTab0}
                , {R.id.ivBottomTabTab1, R.id.tvBottomTabTab1}
                , {R.id.ivBottomTabTab2, R.id.tvBottomTabTab2}
                , {R.id.ivBottomTabTab3, R.id.tvBottomTabTab3}
        };
    }

    @Override
    protected Fragment getFragment(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new AddLearnPlanFragment();
            case 2:
                return new MessageFragment();
            case 3:
                return new MyFragment();
        }
        // A position outside 0 to 3 gets no fragment.
        return null;
    }

    @Override
    protected boolean beforeSelect(int position) {
        // Position 0 is open to guests; other tabs go through the base check only when PContext
        // holds a user.
        if (position == 0 || PContext.getInstance(this).isLogin()) {
            return super.beforeSelect(position);
        } else {
            LoginActivity.start(this, new CallBack<User>() {
                @Override
                public void callBack(User user) {
                    // A null user means the login produced no user, so the current tab stays.
                    if (user == null) {
                        return;
                    }

                    selectFragment(position);
                }
            });

            // Returning false stops the base class from switching now; the callback above switches
            // later.
            return false;
        }
    }

    /**
     * Time of the last Back press that showed the exit hint; 0 until the first press.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: presses at 10000 ms and 11500 ms are 1500 apart, which is within 2000,
                // so the second one exits; presses at 10000 and 12500 only show the hint again.
                if (secondTime - firstTime > 2000) {
                    showShortToast("再按一次退出");
                    firstTime = secondTime;// 更新firstTime
                } else {
                    moveTaskToBack(false);
                    System.exit(0);
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void selectTab(int position) { }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Other strings, such as "paySuccess" or "signUp" posted by AndroidtoJs, are ignored here.
        if (msg.equals("logout")) {
            selectFragment(0);
        }
    }

    @Override
    public int getFragmentContainerResId() {
        return R.id.flMainTabFragmentContainer;
    }

}
