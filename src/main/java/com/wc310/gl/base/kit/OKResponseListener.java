package com.wc310.gl.base.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.wc310.gl.base.model.Ok;

import zuo.biao.library.interfaces.OnHttpResponseListener;

/**
 * Turns an HTTP reply into an Ok for afterRequest. A request that failed, or a reply that is not
 * JSON, becomes Ok.fail with the reason as msg. The request code goes along in the Ok.
 */
public abstract class OKResponseListener implements OnHttpResponseListener {

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        Ok ok;
        if (e != null) {
            ok = Ok.fail(e.getClass().getSimpleName());
        } else if (resultJson == null) {
            ok = Ok.fail("no reply");
        } else {
            try {
                ok = JSON.parseObject(resultJson, Ok.class);
            } catch (JSONException parseError) {
                ok = Ok.fail("JSONException");
            }
        }
        ok.setRequestCode(requestCode);
        afterRequest(ok);
    }

    public abstract void afterRequest(Ok ok);
}
