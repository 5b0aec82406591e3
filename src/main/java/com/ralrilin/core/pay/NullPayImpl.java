/*
 * Fallback PayAPI whose onPay ignores its arguments and only writes an error log.
 */
package com.ralrilin.core.pay;

import android.content.Context;
import android.util.Log;

import com.ralrilin.core.bean.FeedInfo;

public class NullPayImpl implements PayAPI {
	@Override
	public void onPay(Context context, FeedInfo feedInfo) {
		Log.e("", "支付");
	}
}
