/*
 * Runs an HTTP request as a one-time WorkManager job and reports its result to a listener. post
 * packs the url and params through RequestWork.inputData, makes the job wait for a connected
 * network, enqueues it, and then observes its WorkInfo with the activity as lifecycle owner. Once
 * the state is finished, the listener gets the string taken from RequestWork.result. If the
 * activity is destroyed first, the observer is dropped, so the listener is not called and the
 * stored result is never removed.
 */
package com.wc310.gl.base.http;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Map;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.GLog;

public class HttpKit {
  private static final String TAG = "HttpKit";

  /**get请求
   */
  public static void get(AppCompatActivity activity, int requestCode, String url, OnHttpResponseListener listener) {
    post(activity, requestCode, url, null, listener);
  }

  /**post请求 用RequestWork，不能保证传入的params正确
   */
  public static void post(AppCompatActivity activity, int requestCode, String url, Map<String,Object> params, OnHttpResponseListener listener) {

    // The job is held until the device has a connected network.
    Constraints constraints = new Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build();

    // 创建请求
    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RequestWork.class)
      .setConstraints(constraints)
      .setInputData(RequestWork.inputData(url, params))
      .build();

    // 提交请求
    WorkManager.getInstance().enqueue(request);
    // 获取请求状态
    WorkManager.getInstance().getWorkInfoByIdLiveData(request.getId())
      .observe(activity, new Observer<WorkInfo>() {
        @Override
        public void onChanged(WorkInfo workInfo) {
          if (workInfo != null) {
            GLog.d(TAG, "onChanged: ");
          }
          // Any finished state reaches the listener; failed or cancelled work stored no result,
          // so the string is null then.
          if (workInfo != null && workInfo.getState().isFinished()) {
            if (listener != null) {
              // The third argument is always null here.
              listener.onHttpResponse(requestCode, RequestWork.result(workInfo), null);
            }
          }
        }
      });
  }
}
