/*
 * Sends every POST through HttpManager to host plus path, and signs it when a session exists. The
 * host comes from the edu.host system property, falling back to BuildConfig.EDU_HOST.
 */
package com.wc310.gl.edu_bean;

import com.wc310.gl.base.Session;

import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.manager.HttpManager;
import zuo.biao.library.util.MD5Util;

public class Http {
    static String host = System.getProperty("edu.host", BuildConfig.EDU_HOST);

    public static void post(String path, Map<String, Object> params, OnHttpResponseListener callback) {
        Object ses = Session.get();
        if(ses != null) {
            // The session object must be a User, or this cast throws.
            User u = (User)ses;
            params.put("userId", u.getUserId());
            long timestamp = System.currentTimeMillis() / 1000;
            params.put("timestamp", timestamp);
            // sign is the lower-case MD5 of userId=U&timestamp=T&token=K, with T in whole seconds.
            params.put("sign", MD5Util.MD5(String.format("userId=%s&timestamp=%s&token=%s", u.getUserId(), timestamp + "", u.getToken())).toLowerCase());
        }

        // host and path are joined with no separator, so host must end in a slash.
        HttpManager.getInstance().post(params, String.format("%s%s", host, path),callback);
    }

    public static void main(String[] args) {
        System.out.println(MD5Util.MD5("SFSFSFSDF3242342SSF").toLowerCase());
    }
}
