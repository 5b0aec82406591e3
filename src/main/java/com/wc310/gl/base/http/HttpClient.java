/*
 * Performs blocking HTTP calls through one shared OkHttp client, which the static block builds
 * once with a 15 s connect timeout and 10 s write and read timeouts. get hands a null map to post,
 * and a null map selects a plain GET; any other map becomes a form-encoded POST body. Both
 * branches end in getResponseJson, which returns the body text on success, or else a failure JSON
 * from Ok.fail. Because execute() blocks, callers must accept that the calling thread waits for
 * the whole exchange.
 */
package com.wc310.gl.base.http;

import com.wc310.gl.base.model.Ok;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zuo.biao.library.util.GLog;
import zuo.biao.library.util.StringUtil;

public class HttpClient {
  private static final String TAG = "HttpClient";
  public static HttpClient me = new HttpClient();
  private static OkHttpClient okHttpClient;

  //请求类型
  public static final MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

  static {
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS) // 连接超时时长
      .writeTimeout(10, TimeUnit.SECONDS) //写超时时长
      .readTimeout(10, TimeUnit.SECONDS);  //读超时时长
    ProgressManager progressManager = ProgressManager.getInstance();
    // ProgressManager wraps the builder before build(), so the built client carries its progress
    // tracking.
    okHttpClient = progressManager.with(builder).build();
  }

  public static OkHttpClient getClient() {
    return okHttpClient;
  }

  public String get(String url) {
    // Passing null is what picks the GET branch in post.
    return post(url, null);
  }

  /**post，params为null时发送get请求
   */
  public String post(String url, Map<String,Object> params) {
    OkHttpClient okHttpClient = getClient();
    GLog.d(TAG, "url=" + url);
    String json;
    //创建一个Request
    if (params == null) {
      final Request request = new Request.Builder()
        .url(url).build();
      json = getResponseJson(okHttpClient, request);
    } else {

      FormBody.Builder builder = new FormBody.Builder();
      Set<Map.Entry<String, Object>> entrySet = params == null ? null : params.entrySet();
      if(entrySet != null) {
        for (Map.Entry<String, Object> entry : entrySet) {
          builder.add(StringUtil.trim(entry.getKey()), StringUtil.trim(entry.getValue()));
        }
      }
      FormBody formBody = builder.build();
      GLog.d(TAG, "params=" + params);
      final Request request = new Request.Builder()
        .url(url)
        .post(formBody)
        .build();
      json = getResponseJson(okHttpClient, request);
    }
    return json;
  }

  private String getResponseJson(OkHttpClient okHttpClient, Request request) {
    String json;
    try {
    // Blocks until a response arrives or one of the timeouts above fails it with an IOException.
    Response response = okHttpClient.newCall(request).execute();

    GLog.d(TAG, response.toString());//将response全部内容输出
    if (response.isSuccessful()) {
      // string() reads the whole body and closes it, which is why only the failure branch closes
      // the response itself.
      json = response.body().string();
			GLog.d(TAG, json);
    } else {
      // For a 404 with message "Not Found" the failure text is "404,Not Found".
      json = Ok.fail(response.code() + "," + response.message()).json();
      response.close();
    }
    } catch (IOException e) {
      // Timeouts and connection errors all end up with this same message.
      json = Ok.fail("IOException").json();
    }
    return json;
  }
}
