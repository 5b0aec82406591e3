/*
 * Base activity that builds a frame with a title bar above the content, then runs the
 * beforeInitView, initView, initData and initEvent hooks and tints the status bar. Its network
 * helpers show a progress dialog and send GET or POST requests through HttpManager. The response
 * goes to an OKResponseListener that hides the dialog and hands the parsed Ok to afterRequest,
 * which subclasses override. onResume and onPause report to the analytics agent, and
 * getTopActivityInfo reports the foreground package.
 */
package com.wc310.gl.base;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.wc310.gl.base.kit.OKResponseListener;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.base.model.TopActivityInfo;

import java.util.HashMap;
import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.manager.SystemBarTintManager;

public abstract class GLBaseActivity extends BaseActivity implements View.OnClickListener {

    @Deprecated
    protected FrameLayout rootView;
    @Deprecated
    protected View navigationView;
    @Deprecated
    protected View contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // defaultCreate runs before the init hooks so that, by the time subclasses look up views
        // in initView, the content view is already attached and set as the content.
        defaultCreate();

        // Reports an app start to the push SDK each time an activity of this type is created.
        PushAgent.getInstance(context).onAppStart();

        beforeInitView();
        initView();
        initData();
        initEvent();

        defaultStyleConfig();

    }

    /**
     * Builds the layout: the title view sits at the top of a FrameLayout, and the content view is
     * added over the full area. The content comes from getContentView() if a subclass returns one;
     * otherwise it is inflated from getLayoutId(), so subclasses override one of the two.
     */
    protected void defaultCreate() {

        rootView = rootView();

        navigationView = navigationView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the title bar height, so the content starts below the title
        // instead of being drawn under it.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.topbar_height);

        contentView = getContentView();

        rootView.addView(navigationView);
        if (contentView == null) {
            contentView = View.inflate(context, getLayoutId(), null);
        }
        rootView.addView(contentView, params);

        setContentView(rootView);

    }

    @Deprecated
    protected FrameLayout rootView() {

        // Lazily created, so repeated calls return the same frame; it matches its parent in both
        // directions on a gray background.
        if (rootView == null) {
            rootView = new FrameLayout(context);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            rootView.setBackgroundColor(getResources().getColor(R.color.magic_background_gray));
        }

        return rootView;

    }

    @Deprecated
    protected View navigationView() {
        if (navigationView == null) {
            // The title view spans the width with a wrap_content height, and the content margin in
            // defaultCreate reserves its space.
            navigationView = View.inflate(context, R.layout.view_title, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            navigationView.setLayoutParams(params);
        }

        return navigationView;
    }

    @Deprecated
    protected View getContentView(FrameLayout.LayoutParams params) {
        return null;
    }

    @Deprecated
    protected void beforeInitView() {

    }

    @Deprecated
    protected View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {

    }

    private void defaultStyleConfig() {
        SystemBarTintManager tintManager = new SystemBarTintManager(GLBaseActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);
    }

    /**
     * tvBaseTitle comes from the base class; if the layout has no such view, the call does
     * nothing.
     */
    protected void setTitle(String title) {
        if (tvBaseTitle != null) {
            tvBaseTitle.setText(title);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 默认跳转页面
     */
    public void toActivity(Class<?> cls) {
        toActivity(new Intent(context, cls));
    }

    protected void get(String url) {
        get(url, 0);
    }

    protected void get(String url, int requestCode) {
        showIndicator();
        HttpManager.getInstance().get(url, getHttpResponseListener());
    }

    protected void post(String url, HashMap<String, Object> params) {
        post(url, params, 0);
    }

    protected void post(String url, HashMap<String, Object> params, int requestCode) {
        showIndicator();
        // The POST url is relative: it is appended to a fixed service base address, whereas get()
        // passes url to HttpManager as given.
        HttpManager.getInstance().post(params, "https://www.im-service.example/im/" + url, requestCode, getHttpResponseListener());
    }

    /**
     * Each call returns a new listener. It hides the progress dialog before forwarding the Ok, so
     * afterRequest overrides need not dismiss it themselves.
     */
    public OnHttpResponseListener getHttpResponseListener() {
        return new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                GLBaseActivity.this.hideIndicator();
                GLBaseActivity.this.afterRequest(ok);
            }
        };
    }

    public void showIndicator() {
        showProgressDialog("正在加载中...");
    }

    public void hideIndicator() {
        dismissProgressDialog();
    }

    /**
     * Default response hook that does nothing; subclasses override it to read the Ok of each get
     * or post.
     */
    public void afterRequest(Ok ok) {

    }

    /**
     * 获取栈顶的activity
     */
    protected TopActivityInfo getTopActivityInfo() {

        ActivityManager activityManager = (ActivityManager) (context.getSystemService(ACTIVITY_SERVICE));
        TopActivityInfo info = new TopActivityInfo();

        // Before Lollipop, getRunningTasks(1) gives the top task's activity and package. From
        // Lollipop on, only the first running process is read, and the package is filled from its
        // process name only if that process is foreground. topActivityName is then left empty, and
        // otherwise both fields stay at their defaults.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            info.packageName = runningTaskInfo.topActivity.getPackageName();
            info.topActivityName = runningTaskInfo.topActivity.getClassName();

        } else {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(0);
            if (runningAppProcessInfo != null) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    info.packageName = runningAppProcessInfo.processName;
                    info.topActivityName = "";
                }
            }

        }
        return info;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts analytics session tracking for this activity; it is paired with
        // MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The new Handler binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread; the runnable runs there after delayMillis.
     */
    public void delay(Runnable runnable, long delayMillis) {
        new Handler().postDelayed(runnable, delayMillis);
    }

}
