/*
 * Shows a course's web page in a WebView and turns its sign-up into an order. initData reads the
 * ClassType extra, remembers the host of its URL and loads it. The WebViewClient keeps navigation
 * inside the view and, for pages on that host, injects a click handler that calls the jsInterface
 * bridge. Placing an order posts the class id, and afterRequest opens OrderActivity with the
 * returned order. A "signUp" string on the EventBus also places an order and "paySuccess" closes
 * the screen, so initEvent registers for those events and onDestroy unregisters.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.norveto.education.R;
import com.norveto.education.ui.AndroidtoJs;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.ClassType;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.OrderInfo;
import com.zentarex.common.widget.XTextView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 课程详细
 */
public class ClassDetailActivity extends GLBaseActivity {

    TextView titleTV;
    WebView webview;
    XTextView signUpTV;
    /**
     * Class id sent as classId when ordering; stays 0 if the extra holds no ClassType.
     */
    long id;
    /**
     * Host of the course URL, compared case-insensitively by isCourseUrl; null when the course URL
     * is empty, which makes every page count as not a course page.
     */
    String courseHost;

    public static void newInstance(Context context, ClassType classType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("classType", classType);
        LaunchUtil.launchActivity(context, ClassDetailActivity.class, bundle);
    }

    @Override
    protected void defaultCreate() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_detail;
    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.iv_back).setOnClickListener(this);
        signUpTV = findView(R.id.tv_sign_up);
        signUpTV.setOnClickListener(this);
        titleTV = findView(R.id.tv_title);

        webview = findView(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        // The bridge is added here before any course URL is known; updateJsInterface later adds or
        // removes it for each page.
        webview.addJavascriptInterface(new AndroidtoJs(this), "jsInterface");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This exact URL is swallowed: returning true without loading it keeps the WebView
                // on the current page.
                if ("http://mobile.edu-site.example/user/login.do".equals(url)) {
                    return true;
                }
                // The bridge is set before loadUrl so that its presence matches the host of the
                // page about to load.
                updateJsInterface(url);
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Exceptions from the bridge update are ignored so that the script injection below
                // still runs.
                try {
                    updateJsInterface(url);
                } catch (Exception e) {
                }
                if (!isCourseUrl(url)) {
                    return;
                }
                // Uses the page's jQuery to hook the sign-up button: a click hides the .subFly
                // element and calls signUp on the bridge.
                String js = "$(\".zhye-bottom-b\").click(function(){\n" +
                        "$(\".subFly\").hide();\tjsInterface.signUp()\n" +
                        "});";
                webview.loadUrl("javascript:" + js);
            }
        });
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are handed to whichever app handles ACTION_VIEW for the URL instead of
                // being saved by the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Reads the Bundle built by newInstance; if it holds no ClassType, the method returns and
        // the WebView stays empty.
        ClassType classType = (ClassType) getIntent().getExtras().getSerializable("classType");
        if (classType == null) {
            return;
        }
        id = classType.getId();
        if (!TextUtils.isEmpty(classType.getUrl())) {
            courseHost = Uri.parse(classType.getUrl()).getHost();
        }
        // The header text is replaced by each title the loaded page reports.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTV.setText(title);
            }
        });
        webview.loadUrl(classType.getUrl());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_sign_up:
                placeOrder();
                break;
        }
    }

    private boolean isCourseUrl(String url) {
        if (TextUtils.isEmpty(url) || courseHost == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(courseHost);
    }

    private void updateJsInterface(String url) {
        if (isCourseUrl(url)) {
            webview.addJavascriptInterface(new AndroidtoJs(this), "jsInterface");
        } else {
            webview.removeJavascriptInterface("jsInterface");
        }
    }

    private void placeOrder() {
        showIndicator();
        HashMap<String, Object> param = new HashMap<>();
        param.put("classId", id);
        // The server's reply comes back through afterRequest.
        Http.post("createorder", param, getHttpResponseListener());
    }

    @Override
    public void afterRequest(Ok ok) {
        super.afterRequest(ok);
        if (ok.isOk()) {
            // On success with no order object in the reply nothing happens; on failure the server
            // message is shown as a toast.
            OrderInfo orderInfo = ok.obj(OrderInfo.class);
            if (orderInfo != null) {
                OrderActivity.newInstance(this, orderInfo);
            }
        } else {
            ToastMsg.showLongToast(this, ok.getMsg());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN mode delivers on the UI thread, so finish and placeOrder can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // OrderActivity and PayActivity also react to "paySuccess", so one success event closes
        // this page along with the order screen.
        if (title.equals("paySuccess")) {
            finish();
        } else if (title.equals("signUp")) {
            placeOrder();
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            // The entry before the current one is the page goBack will show, so the bridge is set
            // for its host first; with no history the activity closes as usual.
            WebBackForwardList history = webview.copyBackForwardList();
            int index = history.getCurrentIndex() - 1;
            if (index >= 0 && history.getItemAtIndex(index) != null) {
                updateJsInterface(history.getItemAtIndex(index).getUrl());
            }
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
