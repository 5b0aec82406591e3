package com.ralrilin.core.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.network.NetworkStringHelper;
import com.android.volley.VolleyError;
import com.ralrilin.core.Constants;

/**
 * Sends one community request and hands the reply, parsed into the class it was given, to the
 * UIDataListener. The session id kept at login goes along with every request.
 */
public class VolleyUtils<T> extends NetworkStringHelper<T> {

    /**
     * Key of the session id in the Constants.SESSION cache, which MLContext.clear empties.
     */
    public static final String SESSION_ID = "sessionId";

    private final Class<T> clazz;

    public VolleyUtils(Context context, Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }

    @Override
    protected void disposeResponse(String data) {
        T bean;
        try {
            bean = JSON.parseObject(data, clazz);
        } catch (JSONException e) {
            notifyErrorHappened(403, "数据解析异常");
            return;
        }
        notifyDataChanged(bean);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        notifyErrorHappened(code, "网络请求失败");
    }

    @Override
    public String getCookie() {
        return ACache.get(context, Constants.SESSION).getAsString(SESSION_ID);
    }
}
