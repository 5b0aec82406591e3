/*
 * Shows the signed-in user's name and avatar on a profile tab, and sends each menu row either to a
 * web page in HtmlActivity or to the settings screen. The user is read from PContext on every
 * resume. It can also arrive as a User posted on the EventBus, which updates the same fields on
 * the main thread. Bus registration happens in initEvent and is undone in onDestroyView, so the
 * two calls must stay paired across the view lifecycle.
 */
package com.norveto.education.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.util.ImageLoader;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.core.MLContext;
import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.ui.HtmlActivity;
import com.wc310.gl.base.GLBaseFragment;
import com.wc310.gl.edu_bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends GLBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Bound in initView; initUserView depends on these being set before it runs.
     */
    ImageView avatarIV;
    TextView nameTV;
    /**
     * Latest known user, replaced on each resume and on each posted User event; it keeps its
     * previous value whenever the source gives null.
     */
    User user;

    @Override
    public void initView() {
        avatarIV = findView(R.id.iv_avatar);
        nameTV = findView(R.id.tv_name);
        findView(R.id.layout_user_info).setOnClickListener(this);
        findView(R.id.tv_teach).setOnClickListener(this);
        findView(R.id.tv_coupon).setOnClickListener(this);
        findView(R.id.tv_coin).setOnClickListener(this);
        findView(R.id.tv_order).setOnClickListener(this);
        findView(R.id.tv_address).setOnClickListener(this);
        findView(R.id.tv_code).setOnClickListener(this);
        findView(R.id.tv_feedback).setOnClickListener(this);
        findView(R.id.tv_set).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume picks up changes made while another screen was in front.
        user = PContext.getInstance(getContext()).getUser();
        // With no stored user, the name and avatar already on screen are left as they are.
        if (user == null)
            return;
        initUserView();
    }

    private void initUserView() {
        nameTV.setText(user.getUsername());
        // An empty avatar skips loading, so the view keeps whatever image it already showed.
        if (!TextUtils.isEmpty(user.getAvatar()))
            ImageLoader.getInstance().displayHeadImage(getContext(), user.getAvatar(), avatarIV);
    }

    @Override
    public void initEvent() {
        // Must be matched by the unregister in onDestroyView; registering the same subscriber
        // twice makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_info:
                // The user-record page gets the user id from MLContext as a query parameter and an
                // empty title.
                HtmlActivity.newInstance(getContext(), "http://www.app.example/h5/#/userRecord?tuid=" + MLContext.getInstance(getContext()).getUserId(), "");
                break;
            case R.id.tv_teach:
                HtmlActivity.newInstance(getContext(), "http://www.app.example/h5/#/headmaster", "我的班主任");
                break;
            case R.id.tv_address:
                HtmlActivity.newInstance(getContext(), "http://www.app.example/h5/#/address", "地址管理");
                break;
            case R.id.tv_coupon:
                break;
            case R.id.tv_coin:
                HtmlActivity.newInstance(getContext(), "http://www.app.example/h5/#/invite", "我的金币");
                break;
            case R.id.tv_order:
                HtmlActivity.newInstance(getContext(), "http://www.app.example/h5/#/orderList", "我的订单");
                break;
            case R.id.tv_code:
                break;
            case R.id.tv_feedback:
                HtmlActivity.newInstance(getContext(), "http://www.app.example/h5/#/feedback", "建议反馈");
                break;
            case R.id.tv_set:
                // Settings is a native screen, not a web page.
                LaunchUtil.launchActivity(getContext(), SetActivity.class);
                break;
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, so views can be touched directly even when the
     * post came from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(User user) {
        if (user == null)
            return;
        this.user = user;
        initUserView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view rather than in onDestroy keeps events from reaching views
        // that have been torn down.
        EventBus.getDefault().unregister(this);
    }
}
