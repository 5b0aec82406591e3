/*
 * Volley string request whose headers and form params live in plain maps that the overridden
 * getHeaders and getParams return, so setHttpCookie and setParams write straight into what Volley
 * sends. Both constructors use a 30000 ms timeout with zero retries, meaning one attempt, and turn
 * caching on.
 */
package com.android.network;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class NetworkStringRequest extends StringRequest{
	/******************Http Cookie*******************/
	public Map<String,String> headers = new HashMap<String, String>();
	/**
	 * Starts empty; the POST constructor copies the caller's entries into it with putAll, so later
	 * changes to the caller's map are not seen.
	 */
	private Map<String,String> mParams = new HashMap<String, String>();

	/**
	 * 只有get请求
	 * @param uri
	 * @param listener
	 * @param errorListener
	 */
	public NetworkStringRequest(Uri.Builder uri, Response.Listener<String> listener, Response.ErrorListener errorListener){
		super(uri.toString(), listener, errorListener);
		this.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.setShouldCache(true);
	}
	/**
	 * 只有Post请求
	 * @param method
	 * @param url
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public NetworkStringRequest(int method,String url,Map<String,String> params, Response.Listener<String> listener, Response.ErrorListener errorListener){
		super(method,url,listener,errorListener);
		this.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// A null params map leaves the body params empty.
		if(params != null)this.setParams(params);
		this.setShouldCache(true);
	}

	/*
	 * 设置Get/Post参数
	 */
	private void setParams(Map<String,String> params) {
		try {
			if(getParams() != null)getParams().putAll(params);
		} catch (Exception e) {}
	}
	
	/* (non-Javadoc)
	 * @see com.android.volley.Request#getParams()
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}
	
	/********************Http Cookie**************************/

	/**
	 * 设置Http请求带过去的Cookie值
	 * @param key
	 * @param value
	 */
	
	public void setHttpCookie(String key ,String value){
		try {
			// Goes into the header map directly, so the key is sent as its own header name rather
			// than inside a Cookie header.
			getHeaders().put(key, value);
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
	}
	/* 
	 * Cookie
	 * @see com.android.volley.Request#getHeaders()
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
}
