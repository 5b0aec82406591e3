/*
 * Shows the service agreement in a WebView and holds back the acknowledge button until a
 * ten-second countdown ends. start stores the caller's callback in a static field before
 * launching. Tapping the agree view reports 1 through that callback and closes the screen.
 * addToken appends the saved token and user id to the agreement URL before it loads. Both WebViews
 * get the same settings, though only wvAgree loads a page here.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.listeners.CallBack;
import com.wc310.gl.base.GLBaseActivity;
import com.zentarex.common.widget.XTextView;

public class AgreementActivity extends GLBaseActivity {

    WebView wvAgree;
    WebView wvServer;
    XTextView knowTV;
    RelativeLayout serverLayout;
    /**
     * Static so that start can hand the callback over without putting it in the Intent; it
     * outlives the activity until the next start call replaces it.
     */
    static CallBack<Integer> callBack;

    /**
     * Seconds left; it is decremented before display, so the first tick shows 9s.
     */
    int time = 10;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace from 10: the immediate message shows 9s, then one message per second shows 8s
            // down to 0s. The next message drops time to -1, sets the final label and enables the
            // button about ten seconds after initView, and it sends no further message.
            time--;
            if (time >= 0) {
                knowTV.setText(time + "s");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                knowTV.setText("我知道了");
                knowTV.setEnabled(true);
            }
        }
    };

    public static void start(Context context, CallBack<Integer> callBack) {
        Intent intent = new Intent(context, AgreementActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on top of the stack instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AgreementActivity.callBack = callBack;
        context.startActivity(intent);
    }


    @Override
    protected void defaultCreate() {
    }

    @Override
    public void initView() {
        super.initView();
        wvAgree = findView(R.id.wv_agree);
        wvServer = findView(R.id.wv_server);
        knowTV = findView(R.id.tv_know);
        serverLayout = findView(R.id.layout_server);
        serverLayout.setVisibility(View.GONE);
        // Stays disabled until the countdown in handler finishes.
        knowTV.setEnabled(false);
        handler.sendEmptyMessage(0);
        initWebSettings(wvAgree);
        initWebSettings(wvServer);
        knowTV.setOnClickListener(this);
        findView(R.id.tv_agree).setOnClickListener(this);
        wvAgree.loadUrl(addToken("https://www.agreement.example/h5/#/serviceProtocol"));
    }

    /**
     * 设置webview的默认参数
     */
    private void initWebSettings(WebView wv) {
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        // This later setCacheMode call is the one in effect, so cached content is used when
        // present and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_know:
                serverLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_agree:
                // callBack is null if start was given null, and the screen then just closes.
                if (callBack != null) {
                    callBack.callBack(1);
                }
                finish();
                break;
        }
    }

    /**
     * An empty or null url finishes the activity and returns the url unchanged. With a token,
     * "token=" is joined by & if the url already has ?, otherwise by ?, and then userId is added.
     * For example, ".../#/serviceProtocol" becomes ".../#/serviceProtocol?token=T&userId=U".
     * Without a token the url is returned as given.
     */
    private String addToken(String url) {
        if (TextUtils.isEmpty(url)) {
            finish();
            return url;
        }
        String token = PContext.getInstance(this).getToken();
        if(!TextUtils.isEmpty(token)){
            String tokenParam = "token=" + token;
            if(url.contains("?")){
                url += "&" + tokenParam;
            }else {
                url += "?" + tokenParam;
            }
            url += "&userId="+ PContext.getInstance(this).getUserId();
        }
        return url;
    }
}
