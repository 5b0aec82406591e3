/*
 * Contract for starting a payment for a FeedInfo within a Context.
 */
package com.ralrilin.core.pay;

import android.content.Context;

import com.ralrilin.core.bean.FeedInfo;

/**
 * 支付接口
 * 
 */
public interface PayAPI {

	void onPay(Context context, FeedInfo feedInfo);

}
