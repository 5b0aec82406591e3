// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.StringUtil;

/**
 * HTTP over OkHttp. Requests run on OkHttp's threads; the body of a 2xx answer, or the exception
 * (an IOException naming the status for any other answer), goes to the listener on the main
 * thread. The request code defaults to 0.
 */
public class HttpManager {

    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    private final OkHttpClient client = new OkHttpClient();

    public void get(String url, OnHttpResponseListener listener) {
        request(new Request.Builder().url(url).build(), 0, listener);
    }

    public void post(Map<String, Object> params, String url, OnHttpResponseListener listener) {
        post(params, url, 0, listener);
    }

    /**
     * Sends params as a form; each value goes through StringUtil.trim.
     */
    public void post(Map<String, Object> params, String url, int requestCode, OnHttpResponseListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), StringUtil.trim(entry.getValue()));
        }
        request(new Request.Builder().url(url).post(builder.build()).build(), requestCode, listener);
    }

    private void request(Request request, final int requestCode, final OnHttpResponseListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(requestCode, null, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        deliver(requestCode, r.body().string(), null, listener);
                    } else {
                        deliver(requestCode, null, new IOException(r.code() + " " + r.message()), listener);
                    }
                } catch (IOException e) {
                    deliver(requestCode, null, e, listener);
                }
            }
        });
    }

    private void deliver(final int requestCode, final String resultJson, final Exception e, final OnHttpResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpResponse(requestCode, resultJson, e);
            }
        });
    }
}
