/*
 * Reports a share action to the server: shareApi builds a GET request for the user/share path
 * under CommConfig.IP, with the reply typed as BaseBean, and sends it without returning anything
 * to the caller.
 */
package com.ralrilin.community.factor;

import android.content.Context;

import com.ralrilin.community.base.BasePresenter;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.utils.VolleyUtils;

import java.util.Map;

public class SharePresenter extends BasePresenter {

    public void shareApi(Context context) {
        VolleyUtils mVolleyUtils = new VolleyUtils<BaseBean>(context, BaseBean.class);
        String api = CommConfig.IP +"user/share";
        android.net.Uri.Builder params = mVolleyUtils.getBuilder(api);
        mVolleyUtils.sendGETRequest(false, params);
    }
}
