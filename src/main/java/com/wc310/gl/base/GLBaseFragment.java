/*
 * Base fragment that, in onCreateView, adjusts display density and inflates getLayoutId() between
 * the before and after hooks. It then runs injectView, initView, initData and initEvent in that
 * order and returns the inflated view. Its request helpers mirror GLBaseActivity: GET or POST
 * through HttpManager, with a listener that hides the indicator and forwards the Ok to
 * afterRequest. The difference is that the progress dialog appears only when isShowIndicator is
 * set.
 */
package com.wc310.gl.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wc310.gl.base.kit.OKResponseListener;
import com.wc310.gl.base.model.Ok;

import java.util.HashMap;

import zuo.biao.library.base.BaseApplication;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;

public abstract class GLBaseFragment extends BaseFragment implements View.OnClickListener {


    protected String TAG = getClass().getName();
    /**
     * False by default, so requests run without a progress dialog unless a subclass sets this
     * flag.
     */
    protected boolean isShowIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        GLBaseActivity.setCustomerDensity(getActivity(), BaseApplication.getInstance());
        beforeSetContentView();
        setContentView(getLayoutId());
        afterSetContentView();
        injectView();

        // The hooks run after setContentView, so subclasses can find views of the inflated layout
        // in initView.
        initView();
        initData();
        initEvent();

        return view;
    }

    protected void beforeSetContentView() {

    }

    protected void afterSetContentView() {

    }

    @Deprecated
    protected void injectView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    private void defaultStyleConfig() {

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
        // Like the activity version, the relative url is appended to the same fixed service base
        // address.
        HttpManager.getInstance().post(params, "https://www.im-service.example/im/" + url, requestCode, getHttpResponseListener());
    }

    public OnHttpResponseListener getHttpResponseListener() {
        // A new listener per request; it hides the indicator and then passes the Ok to this
        // fragment's afterRequest.
        return new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                GLBaseFragment.this.hideIndicator();
                GLBaseFragment.this.afterRequest(ok);
            }
        };
    }

    public void afterRequest(Ok ok) {

    }

    /**
     * 默认跳转页面
     */
    protected void toActivity(Class<?> cls) {
        toActivity(new Intent(context, cls));
    }

    public void showIndicator() {
        if (isShowIndicator)
            showProgressDialog("正在加载中...");
    }

    /**
     * Checks the same flag as showIndicator, so a dialog is dismissed only in the mode that shows
     * one.
     */
    public void hideIndicator() {
        if (isShowIndicator)
            dismissProgressDialog();
    }

}
