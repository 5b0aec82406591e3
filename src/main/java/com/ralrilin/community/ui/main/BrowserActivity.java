/*
 * Opens the page given by the url extra with JavaScript on, titled with the title passed in or,
 * when none was, with the page's own title. newInstance packs url and title into a Bundle and
 * starts the screen; BaseActivity then runs initView, which reads them, before initData, which
 * loads the page, and the load depends on that order. Back steps through the page history before
 * the screen closes.
 */
package com.ralrilin.community.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.util.LaunchUtil;

/**
 * Shows one web page under a title bar. Links inside the page open in the same view.
 */
public class BrowserActivity extends BaseActivity {
    TextView tvTitle;
    WebView webView;
    private String url;
    private String title;

    public static void newInstance(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        // The keys "url" and "title" must match the ones read in initView.
        bundle.putString("url", url);
        bundle.putString("title", title);
        LaunchUtil.launchActivity(context, BrowserActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return R.layout.cr_activity_browser;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        // getExtras() is read with no null check, so the screen must be started with extras, as
        // newInstance does.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
        setTitleText(tvTitle, title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Callers that pass no title get the page's own title.
                if (TextUtils.isEmpty(title)) {
                    setTitleText(tvTitle, pageTitle);
                }
            }
        });
    }

    @Override
    public void initData() {
        // url was filled in initView, which BaseActivity always runs before this method.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; only when the WebView has no earlier page does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
