/*
 * Eager singleton registry of PayAPI implementations. The default stays the NullPayImpl passed to
 * the constructor, so getCurrentSDK only logs on pay until an implementation is added.
 */
package com.ralrilin.core.sdkmanager;

import com.ralrilin.core.pay.NullPayImpl;
import com.ralrilin.core.pay.PayAPI;

/**
 * 支付管理
 * 
 */
public class PaySdkManager extends SDKManager<PayAPI> {

	private static PaySdkManager mInstance = new PaySdkManager();

	public static PaySdkManager getInstance() {
		return mInstance;
	}

	private PaySdkManager() {
		super(new NullPayImpl());
		setupDefaultPayImpl();
	}

	/**
	 * Leaves mDefaultImpl untouched, so NullPayImpl remains the fallback.
	 */
	private void setupDefaultPayImpl() {

	}
}
