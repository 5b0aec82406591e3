/*
 * Hosts a WebView for the URL and title passed to newInstance. initView wires the nav-bar back
 * button, WebView settings, the AndroidtoJs bridge under the name "jsInterface", link routing and
 * downloads. initData then reads the extras, shows the title or installs a chrome client, and
 * loads the URL with the user's token and id appended. Back walks the WebView history before
 * closing the screen. Images picked through the bridge come back in onActivityResult, are uploaded
 * through the community SDK, and their URL is handed to page script through albumCallback.
 */
package com.norveto.education.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.norveto.education.widget.NavTitle;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.wc310.gl.base.GLBaseActivity;
import com.wildma.pictureselector.PictureSelector;

import org.json.JSONObject;

public class HtmlActivity extends GLBaseActivity {

    @Override
    protected void defaultCreate() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }

    NavTitle navTitle;

    /**
     * Starting URL from the extras; its host decides which links stay inside this WebView.
     */
    String url;
    WebView webview;
    String title;

    /**
     * The extras keys "url" and "title" must match the keys initData reads.
     */
    public static void newInstance(Context context, String url,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        LaunchUtil.launchActivity(context, HtmlActivity.class, bundle);
    }

    @Override
    public void initView() {
        super.initView();
        navTitle =findView(R.id.nav_title);
        webview=findView(R.id.webview);
        navTitle.setOnNavClickListener(new NavTitle.OnNavClickListener() {
            @Override
            public void onclick(NavTitle.onNavClickType navClickType) {
                // Other nav click types are ignored.
                if (navClickType== NavTitle.onNavClickType.back)
                {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }else {
                        finish();
                    }

                }
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Script in any page loaded here can call the bridge as window.jsInterface.
        webview.addJavascriptInterface(new AndroidtoJs(this), "jsInterface");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // tel links go to the dialer through ACTION_VIEW instead of loading in the page.
                if(urlNewString.trim().startsWith("tel")){    // 如果是电话号码
                    Intent intent= new Intent(Intent.ACTION_VIEW );
                    intent.setData(Uri.parse(urlNewString));
                    startActivity(intent);
                }
                else if(urlNewString.startsWith("alipays://platformapi/startApp?")||urlNewString.startsWith("weixin://wap/pay?")){ // 如果是微信或者支付宝，单独处理下
                    // Payment-scheme links need the matching app; if no activity handles the
                    // intent, startActivity throws and a toast is shown instead.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlNewString));
                        startActivity(intent);
                    }catch (Exception ex){
                        ToastMsg.showLongToast(HtmlActivity.this, "未安装支付应用");
                    }
                }
                else if (!TextUtils.equals(Uri.parse(urlNewString).getHost(), Uri.parse(url).getHost())) {
                    // 站外页面交给浏览器打开，不在带 jsInterface 的 webview 里加载
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString)));
                }
                else {
                    // Only links on the starting URL's host load here, and returning true below
                    // means the WebView never navigates on its own.
                    view.loadUrl(urlNewString);
                }

                return true;
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try{ webview.addJavascriptInterface(new AndroidtoJs(HtmlActivity.this), "jsInterface"); }catch(Exception e){}
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }


        };
        webview.setWebViewClient(mWebViewClient);
        //下载文件
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to whatever app handles the URL; this activity saves nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Clears all WebView JavaScript storage, such as localStorage, before the load, so pages
        // start without data from earlier visits.
        WebStorage.getInstance().deleteAllData();
        // Needs extras on the starting intent, which newInstance always supplies.
        url=getIntent().getExtras().getString("url");
        title=getIntent().getExtras().getString("title");
        // With no title passed, a chrome client is installed; otherwise the nav bar shows the
        // given title.
        if (TextUtils.isEmpty(title)) {
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    // 视频未播放时显示的默认封面
                    try {
                        return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ml_default_photo);
                    } catch (Exception e) {
                        // If the drawable can't be decoded, the default poster is used.
                        return super.getDefaultVideoPoster();
                    }
                }

            };
            webview.setWebChromeClient(webChromeClient);
        } else {
            navTitle.setTitle(title);
        }

        webview.loadUrl(addToken(url));
    }
    @Override
    public void onBackPressed() {

        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Appends the token and userId only when a token exists. Example: with token "t1" and userId
     * 7, a URL without '?' gets "?token=t1&userId=7" and one with '?' gets "&token=t1&userId=7".
     * An empty URL finishes the activity and is returned unchanged.
     */
    private String addToken(String url) {
        if (!TextUtils.isEmpty(url)) {
            String token = PContext.getInstance(this).getToken();
            if (!TextUtils.isEmpty(token)) {
                String tokenParam = "token=" + token;
                if (url.contains("?")) {
                    url += "&" + tokenParam;
                } else {
                    url += "?" + tokenParam;
                }
                url += "&" + "userId=" + PContext.getInstance(this).getUserId();
            }
        }
        else{
            finish();
        }

        return url;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code that AndroidtoJs.callAlbum passes to PictureSelector, and with no
        // returned Intent there is no path to read.
        if (requestCode == 21 && data != null) {
            String imagePath = data.getStringExtra(PictureSelector.PICTURE_PATH);
            uploadImage(imagePath);
        }
    }

    private void uploadImage(String imagePath) {
        CommunityFactory.getCommSDK().uploadImage(this, imagePath, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (webview == null) {
                    return; // 页面已关闭
                }
                if (info != null && info.isOK()) {
                    // Public image URL: the host from system property "image.host", or the
                    // built-in default, followed by the upload key from the response.
                    final String imgUrl = System.getProperty("image.host", "http://image.example/") + response.optString("key");
                    // Hands the URL to the page by calling its albumCallback function, with the
                    // URL in single quotes inside the script.
                    webview.loadUrl("javascript:albumCallback('" + imgUrl + "')");
                } else {
                    // Posting through the WebView runs the toast on the UI thread.
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastMsg.showLongToast(HtmlActivity.this, "上传图片异常");
                        }
                    });
                }
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //增加webview 销毁时运行的代码
        if (webview != null) {
            // Clients are detached, the page is blanked and the history is cleared before destroy.
            // The field is then nulled so that the upload callback sees the page as closed.
            webview.setWebViewClient(null);
            webview.setWebChromeClient(null);
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
    }
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
