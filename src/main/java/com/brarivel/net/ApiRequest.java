/*
 * Holds one app-wide Volley queue with helpers that build GET, form POST and bitmap upload
 * requests, add headers and enqueue them. The first getApiRequest(Context) call creates the
 * instance; the no-argument getter works only after that. doGet with a URL and map uses
 * NetStringRequest.setHeaderInfo for the full header set, while doPost and doGet(Request) use
 * preRequest, which adds only cookie and version code. Upload helpers add no headers here.
 */
package com.brarivel.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.brarivel.net.volley.NetStringRequest;
import com.brarivel.net.volley.NoRetryPolicy;
import com.brarivel.net.volley.StringRequestWithBody;
import com.brarivel.net.volley.upload.FormImage;
import com.brarivel.net.volley.upload.PostUploadRequest;
import com.brarivel.net.volley.upload.ResponseListener;
import com.brarivel.utils.DefaultSP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiRequest {

    /**
     * Once set, later context arguments are ignored.
     */
    private static ApiRequest apiRequest;
    private Context context;
    private RequestQueue mRequestQueue;

    private ApiRequest(Context context){
        this.context=context;
        mRequestQueue = Volley.newRequestQueue(this.context);
    }

    /**
     * Checks null before and after taking the class lock so only the first caller constructs the
     * instance and its queue.
     */
    public static ApiRequest getApiRequest(Context context){
        if (apiRequest==null){
            synchronized (ApiRequest.class){
                if (apiRequest==null){
                    apiRequest=new ApiRequest(context);
                }
            }
        }
        return apiRequest;
    }

    /**
     * Throws a RuntimeException if no getApiRequest(Context) call has run yet.
     */
    public static ApiRequest getApiRequest(){
        if (apiRequest!=null){
            return apiRequest;
        }else {
            throw new RuntimeException("you must call getApiRequest(Context) somewhere one time first.");
        }
    }

    /**
     * Puts the stored cookie, without a prefix, and the version code into the map from getHeaders,
     * so those headers are sent only if that map is writable and sent, as in NetStringRequest. An
     * AuthFailureError is printed and the request still goes ahead.
     */
    private void preRequest(Request<?> request){
        try {
            request.getHeaders().put("Cookie",DefaultSP.getInstance().getCookie());
            request.getHeaders().put("versionCode", DefaultSP.getInstance().getVersionCode()+"");
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }

    /**
     * GET with params as a query string, the current time in milliseconds as requestTime, empty
     * uuid and sign, and no retries.
     */
    public void doGet(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener){
        NetStringRequest request=new NetStringRequest(urlWithParams(url,params),listener,errorListener);
        request.setHeaderInfo(System.currentTimeMillis()+"","","");
        request.setRetryPolicy(new NoRetryPolicy());
        mRequestQueue.add(request);
    }

    /**
     * Keeps whatever method the request already has.
     */
    public void doGet(Request request){
        preRequest(request);
        mRequestQueue.add(request);
    }

    /**
     * A null map sends an empty form body. If AuthFailureError is thrown, the request is never
     * enqueued and neither listener is called.
     */
    public void doPost(String url, Map<String, String> postParams, final Response.Listener<String> listener, Response.ErrorListener errorListener){
        try {
            StringRequestWithBody request = new StringRequestWithBody(url, listener, errorListener);
            if (postParams != null) {
                request.getParams().putAll(postParams);
            }
            request.setRetryPolicy(new NoRetryPolicy());
            preRequest(request);
            mRequestQueue.add(request);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
    }

    public void uploadImg(String url, Bitmap bitmap, ResponseListener listener){
        List<FormImage> imageList=new ArrayList<>();
        FormImage formImage=new FormImage(bitmap);
        imageList.add(formImage);
        PostUploadRequest request=new PostUploadRequest(url,imageList,listener);
        mRequestQueue.add(request);
    }

    public void uploadImgs(String url, List<Bitmap> bitmaps, ResponseListener listener){
        // A null or empty list enqueues nothing, so the listener never fires.
        if (bitmaps!=null&&bitmaps.size()!=0){
            List<FormImage> imageList=new ArrayList<>();
            for (Bitmap bitmap:bitmaps){
                imageList.add(new FormImage(bitmap));
            }
            PostUploadRequest request=new PostUploadRequest(url,imageList,listener);
            mRequestQueue.add(request);
        }
    }

    /**
     * Joins entries as key=value with "&" between them, each URL-encoded. For example, url
     * plus {a=1, b=x y} gives url?a=1&b=x%20y, in map iteration order. A null or empty url or params
     * returns url unchanged.
     */
    public static String urlWithParams(String url,Map<String,String> params){
        String backUrl=url;
        if (url!=null&&!"".equals(url)&&params!=null&&params.size()!=0){
            StringBuilder builder=new StringBuilder(url);
            builder.append("?");
            Set<Map.Entry<String,String>> entrySet=params.entrySet();
            int i=0;
            for(Map.Entry<String,String> entry:entrySet){
                builder.append(Uri.encode(entry.getKey())+"="+Uri.encode(entry.getValue()));
                // Skips the separator after the last entry, whose index is size minus one.
                if (i!=params.size()-1){
                    builder.append("&");
                }
                i++;
            }
            backUrl=builder.toString();
        }
        return backUrl;
    }


    /**
     * Splits the stored cookie on ";" and sets each piece for host in the WebView cookie store,
     * then syncs; createInstance must run before getInstance.
     */
    private void synCookies(String host) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String value = DefaultSP.getInstance().getCookie();
        String[] cookies = value.split(";");
        for (String cookie:cookies){
            cookieManager.setCookie(host, cookie);
        }
        CookieSyncManager.getInstance().sync();
    }

}
