/*
 * Loads a given page in a WebView with JavaScript enabled and a jsInterface bridge, adding the
 * stored token and user id to the starting URL. shouldOverrideUrlLoading filters navigation: tel
 * links and payment-app schemes go to an external app, links to other hosts go to the browser, and
 * only pages on the starting URL's host load in place. An image returned with request code 21 is
 * uploaded through the community SDK, and its URL is handed to the page by calling albumCallback.
 * initData must set the url field before any navigation is checked, because the host comparison
 * reads it.
 */
package com.norveto.education.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.core.impl.CommunityFactory;
import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.ui.AndroidtoJs;
import com.norveto.education.widget.NavTitle;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.wc310.gl.base.GLBaseActivity;
import com.wildma.pictureselector.PictureSelector;

import org.json.JSONObject;

public class PayActivity extends GLBaseActivity {

    /**
     * Starting URL without the token; its host is the reference for deciding which links stay in
     * this WebView.
     */
    String url;
    String title;

    /**
     * Both values travel as extras; an empty title makes initData attach a chrome client instead
     * of setting the nav title.
     */
    public static void newInstance(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        LaunchUtil.launchActivity(context, PayActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }

    NavTitle navTitle;
    WebView webview;

    @Override
    public void initView() {
        super.initView();

        navTitle = findView(R.id.nav_title);
        webview = findView(R.id.webview);
        WebSettings settings = webview.getSettings();
        // js和android交互
        settings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        // No cache, so every load fetches the page content again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages reach the AndroidtoJs bridge under the name jsInterface.
        webview.addJavascriptInterface(new AndroidtoJs(this), "jsInterface");     // 支持JS交互
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);                    // 允许网页缩放
        settings.setAllowFileAccess(true);                // 允许访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片
        settings.setLoadsImagesAutomatically(true);

        // 设置WebView对DOM的存储功能
        settings.setDomStorageEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An ACTION_VIEW intent with a tel URI opens the dialer; only this check trims the
                // string, and the later branches test the raw url.
                if (url.trim().startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith( "alipays://platformapi/startApp?") ||
                        url.startsWith("weixin://wap/pay?")) {
                    // 需要打开第三方app
                    try {
                        // startActivity throws when no installed app handles the payment scheme,
                        // and the catch turns that into a toast.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastMsg.showLongToast(PayActivity.this, "未安装支付应用");
                    }
                } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(PayActivity.this.url).getHost())) {
                    // 站外页面交给浏览器打开，不在带 jsInterface 的 webview 里加载
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    // Reached only when the link's host equals the starting URL's host;
                    // TextUtils.equals also counts two null hosts as equal.
                    view.loadUrl(url);
                }
                // Returning true in every branch stops the WebView from loading on its own;
                // in-place loads happen only through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    // Adds the bridge again after each page finishes; any exception here is
                    // swallowed, so a finished page never crashes the screen.
                    webview.addJavascriptInterface(new AndroidtoJs(PayActivity.this), "jsInterface");
                } catch (Exception e) {

                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any SSL error stops the load instead of continuing.
                handler.cancel();
            }
        };
        webview.setWebViewClient(webViewClient);
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {

                // Downloads are not saved here; the URL goes to whichever app handles viewing it.
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);

            }

        });
    }

    @Override
    public void initData() {
        super.initData();

        // Clears all web storage before loading, so each visit starts without data left by earlier
        // pages.
        WebStorage.getInstance().deleteAllData();

        // newInstance always puts a bundle, so getExtras is non-null on that path.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");

        if (TextUtils.isEmpty(title)) {
            WebChromeClient chromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

            };
            webview.setWebChromeClient(chromeClient);
        } else {
            navTitle.setTitle(title);
        }

        // Only the loaded URL carries the token; the url field keeps the plain form used for host
        // checks.
        webview.loadUrl(addToken(url));
    }

    /**
     * Example: "/pay" with token "t" and user id 5 becomes "/pay?token=t&userId=5", while
     * "/pay?a=1" becomes "/pay?a=1&token=t&userId=5". Without a stored token the URL comes back
     * unchanged, so userId is only ever added together with a token.
     */
    private String addToken(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL closes the activity, and the empty value is still returned to the
            // caller.
            finish();
            return url;
        }
        String token = PContext.getInstance(this).getToken();
        if (!TextUtils.isEmpty(token)) {
            String tokenParam = "token=" + token;
            if (url.contains("?")) {
                url = url + "&" + tokenParam;

            } else {
                url = url + "?" + tokenParam;
            }
            url = url + "&userId=" + PContext.getInstance(this).getUserId();
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 21:
                // With no result data, nothing is uploaded.
                if (data != null) {
                    String imagePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
                    uploadImage(imagePath);
                }

                break;
        }

    }

    private void uploadImage(String image) {
        CommunityFactory.getCommSDK().uploadImage(PayActivity.this, image,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The callback can arrive after onDestroy has nulled the WebView; in that
                        // case the result is dropped.
                        if (webview == null) {
                            return; // 页面已关闭
                        }
                        if (info != null && info.isOK()) {
                            // The image host comes from the system property image.app.host when it
                            // is set, otherwise from the built-in default, and the upload's
                            // returned key is appended to it. The full URL is then passed to the
                            // page's albumCallback as a quoted string.
                            String imageurl = System.getProperty("image.app.host", "http://image.app.example/") + res.optString("key");
                            webview.loadUrl("javascript:albumCallback('" + imageurl + "')");
                        } else {
                            ToastMsg.showLongToast(PayActivity.this, "上传图片异常");
                        }
                    }
                }, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.setWebViewClient(null);
            webview.setWebChromeClient(null);
            // Blanking the page and clearing history before destroy releases the loaded content;
            // nulling the field lets the upload callback detect that the screen is gone.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
    }
    @Override
    protected void defaultCreate() {

    }


}
