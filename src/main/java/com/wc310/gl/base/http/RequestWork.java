/*
 * Background worker that performs one HTTP request for HttpKit. doWork reads the url and the
 * remaining input keys, calls HttpClient.me.post synchronously, and stores the returned string in
 * a static map under the work id. inputData builds the input on the caller's side, and result
 * removes the stored string, so each result can be read once.
 */
package com.wc310.gl.base.http;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RequestWork extends Worker {
  private static final String TAG = "RequestWork";
  // Output Data holds at most 10 KB, so each result waits here under its work id until read.
  private static final Map<UUID, String> results = new ConcurrentHashMap<>();

  public RequestWork(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public ListenableWorker.Result doWork() {
    Map<String,Object> params = params();

    String url = url();
    // A null params map makes this a GET.
    String json = HttpClient.me.post(url, params);

    results.put(getId(), json);
    // Reports success even for HTTP errors, because those are already encoded in the JSON.
    return ListenableWorker.Result.success();
  }

  private String url() {
    return getInputData().getString("url");
  }

  /**
   * @return 不能保证正确
   */
  private Map<String, Object> params() {
    Map<String, Object> params = getInputData().getKeyValueMap();
    // Input holding only "url" has size 1 and gives null, so a GET; url plus one key "a" has size
    // 2 and gives a POST with "a".
    if (params.size() <= 1) {
      return null;
    }
    // Copied because the map returned by Data is read-only.
    params = new HashMap<>(params);
    if (params.containsKey("url")) {
      params.remove("url");
    }
    return params;
  }

  public static Data inputData(String url, Map<String,Object> params) {
    Data.Builder dataBuilder = new Data.Builder().putString("url", url);
    if(params != null) {
      // A params key named "url" would replace the url put above.
      dataBuilder.putAll(params);
    }
    return dataBuilder.build();
  }

  public static String result(WorkInfo workInfo) {
    // Removing means a second call for the same work returns null.
    return results.remove(workInfo.getId());
  }
}
