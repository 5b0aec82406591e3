/*
 * A Volley string request whose headers live in a public map that getHeaders returns as is, so
 * anything put into it, by setHeaderInfo or by callers, is sent. setHeaderInfo fills that map with
 * session, app, device and request-signing fields.
 */
package com.brarivel.net.volley;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.brarivel.utils.DefaultSP;
import com.ralrilin.core.Constants;

import java.util.HashMap;
import java.util.Map;

public class NetStringRequest extends StringRequest {
    /**
     * Writes through the field or through getHeaders change what is sent.
     */
    public Map<String, String> headers = new HashMap<>();
    private boolean mEnableCookie;

    public boolean isEnableCookie() {
        return mEnableCookie;
    }

    public void setEnableCookie(boolean enableCookie) {
        mEnableCookie = enableCookie;
    }

    public NetStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public NetStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    /**
     * Overwrites earlier values for the same keys. Cookie is added only when one is stored, as
     * mobile_sessionid=value; every other header is always set, uuid and sign even when empty.
     */
    public void setHeaderInfo(String requestTime, String uuid, String sign) {
        try {
            String cookie = DefaultSP.getInstance().getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                getHeaders().put("Cookie", "mobile_sessionid=" + cookie);
            }
            getHeaders().put("versionCode", DefaultSP.getInstance().getVersionCode() + "");
            getHeaders().put("source", "5");
            getHeaders().put("channel", Constants.channel);
            getHeaders().put("identifier", Constants.packageName);
            getHeaders().put("versionName", DefaultSP.getInstance().readVersionName());
            getHeaders().put("appType", "4");
            getHeaders().put("uuid", uuid);
            getHeaders().put("sign", sign);
            getHeaders().put("requestTime", requestTime);
            getHeaders().put("deviceVersion", Build.MODEL + "-" + Build.VERSION.RELEASE);
            getHeaders().put("screen", Constants.screen_width + "x" + Constants.screen_height);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }

}
