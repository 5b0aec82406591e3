/*
 * Contract for sharing a ShareBean from an Activity and for passing that Activity's
 * onActivityResult data on to the sharing code.
 */
package com.ralrilin.core.share;

import android.app.Activity;
import android.content.Intent;

import com.ralrilin.core.bean.ShareBean;

/** 
 * 分享接口
 *
 */
public interface Shareable {

    void share(Activity activity, ShareBean socialShare);

    void onActivityResult(Activity activity, int requestCode,
                          int resultCode, Intent data);

}
