/*
 * Wraps Volley string requests: subclasses supply the cookie and process raw responses and errors,
 * then report typed results to an optional UIDataListener. Both send methods build a
 * NetworkStringRequest whose listeners are this object, and pass it through sendRequest's checks
 * before it is queued. Volley then calls onResponse or onErrorResponse, which hide the progress
 * dialog before handing off to the subclass. The dialog, setCancelable and setTag must be set
 * before sending to take effect.
 */
package com.android.network;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ralrilin.core.CommConfig;

import java.util.Map;

public abstract class NetworkStringHelper<T> implements Response.ErrorListener, Response.Listener<String> {

	private static final String TAG = "Network请求地址";

	private RequestQueue mVolleyQueue;
	private ImageLoader mImageLoader;

	public Context context;

	/**
	 * 进度框是否可以取消
	 */
	private boolean isCancelable = true;

	private UIDataListener<T> uiDataListener;

	/**
	 * 是否需要tag的标识 
	 * true 以Context作为请求的tag false 不设置tag
	 */
	private boolean isTag = true;
	
	/**
	 * Assigned from outside; while it is null, showProgress and stopProgress do nothing, so
	 * requests run without a visible dialog.
	 */
	public Dialog progressDialog;

	public void setTag(boolean isTag){
		this.isTag = isTag;
	}

	public void setCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}

	/**
	 * 传递Context
	 */
	public NetworkStringHelper(Context context) {
		this.context = context;
	}

	/**
	 * 获取请求队列
	 */
	public RequestQueue getVolleyQueue() {
		// The queue is fetched once with the stored context and then cached, so cancelAll and add
		// in sendRequest work on the same queue.
		if (mVolleyQueue == null) {
			mVolleyQueue = VolleyQueueController.getInstance().getRequestQueue(getContext());
		}
		return mVolleyQueue;
	}

	/**
	 * 获取Context
	 */
	protected Context getContext() {
		return context;
	}

	/**
	 * 获取Request
	 * @param uri
	 */
	protected NetworkStringRequest getRequestForGet(Uri.Builder uri){
		return new NetworkStringRequest( uri, this, this);
	}

	/**
	 * 获取Request 
	 * @param url
	 * @param params
	 */
	protected NetworkStringRequest getRequestForPost(String url,Map<String,String> params){
		return new NetworkStringRequest(Request.Method.POST,url,params,this,this);
	}

	/**
	 * 发送get请求
	 * @param uri
	 */
	public void sendGETRequest(boolean isShowProgress,Uri.Builder uri) {
		// A null builder sends nothing and fires no listener callback.
		if(uri == null)return;
		sendRequest(isShowProgress, getRequestForGet(uri),uri.toString());
	}

	/**
	 * 发送post请求
	 * @param isShowProgress
	 * @param url
	 * @param params
	 */
	public void sendPostRequest(boolean isShowProgress,String url, Map<String, String> params) {
		if(TextUtils.isEmpty(url))return;
		sendRequest(isShowProgress,getRequestForPost(url,params),url);
	}


	/**
	 * 获取Request发出请求
	 * @param isShowProgress
	 * @param request
	 */
	private void sendRequest(boolean isShowProgress,NetworkStringRequest request, final String url){
			Log.d(TAG, url);
			// When offline, the listener receives code 401 with this message, on top of the toast
			// isConnectedToNetwork already shows, and the request is never queued.
			if(!NetworkUtils.isConnectedToNetwork(context)){
				notifyErrorHappened(401, "老铁，你掉线了，重新链接wifi或4G");
				return;
			}
			/**
			 * 判断是否为代理网络,断网就不会执行
			 */
			if(!CommConfig.isDebug){
				// Outside debug builds a configured proxy stops the send silently: no callback and
				// no dialog.
				if(NetworkUtils.isWifiProxy(context))return;
			}
			
			// The subclass's cookie goes out as a request header under the fixed name below; a
			// null or empty value adds nothing.
			String cookie = getCookie();
			if(!TextUtils.isEmpty(cookie)){
				request.setHttpCookie("uucpSessionId", cookie);
			}
			
			/**
			 * 取消同一地址的请求，防止多次请求
			 */
			getVolleyQueue().cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> queuedRequest) {
					// This runs before the new request is added, so only older queued requests
					// with the same URL string are dropped; for GET that string is uri.toString(),
					// the same URL the request was built with.
					return url.equals(queuedRequest.getUrl());
				}
			});
			
			/**
			 * 是否显示进度框
			 */
			if(isShowProgress){
				showProgress();
			}
			
			// Tagging with the context lets callers cancel every request for that context through
			// the queue's cancelAll by tag.
			if(isTag){
				request.setTag(context);
			}
			
			getVolleyQueue().add(request);
		}

	/* 
	 * 请求成功后的处理
	 */
	@Override
	public void onResponse(String data){
		Log.d("Amuro", data);
		/**
		 * 将请求返回的数据交由相应的组件处理
		 */
		stopProgress();
		disposeResponse(data);
	}

	/* 
	 * 请求数据失败后的处理
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		try {
			// A null error is logged as an empty string and still passed to disposeVolleyError;
			// anything the subclass handler throws is caught and printed here.
			Log.d("Amuro", error == null ? "" : String.valueOf(error.getMessage()));
			/**
			 * 将请求返回的数据交由相应的组件处理
			 */
			stopProgress();
			disposeVolleyError(error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/***********************************处理返回的数据**************************************/
	/**
	 * 处理返回的数据
	 * @param data
	 */
	protected abstract void disposeResponse(String data);
	/**
	 * 处理返回后的错误
	 * @param error
	 */
	protected abstract void disposeVolleyError(VolleyError error);
	
	/**
	 * 获取Cookie
	 */
	public abstract String getCookie();
	
	/**
	 * 传递Listener
	 */
	public void setUiDataListener(UIDataListener<T> uiDataListener) {
		this.uiDataListener = uiDataListener;
	}
	
	/**
	 * 处理返回的数据
	 * @param data
	 */
	protected void notifyDataChanged(T data){
		if(uiDataListener != null)uiDataListener.onDataChanged(data);
	}
	/**
	 * 处理返回后的错误
	 * @param networkError
	 * @param errorMsg
	 */
	protected void notifyErrorHappened(int networkError, String errorMsg){
		if(uiDataListener != null)uiDataListener.onErrorHappened(networkError, errorMsg);
	}
	
/***********************************构建请求地址,方便添加一些信息**************************************/
	public Uri.Builder getBuilder(String url){
		return Uri.parse(url).buildUpon();
	}



	/**
	 * 显示进度框
	 */
	public void showProgress(){
		if(progressDialog != null){
			try {
				// Applies the current isCancelable value on each show; exceptions from show are
				// ignored.
				progressDialog.setCancelable(isCancelable);
				progressDialog.show();
			} catch (Exception e) {}
		}
	}

	/**
	 * 隐藏进度框
	 */
	public void stopProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			try {
				progressDialog.dismiss();
			} catch (Exception e) {}
		}
	}

}
