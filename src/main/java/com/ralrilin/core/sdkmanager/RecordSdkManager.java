/*
 * Eager singleton registry of RecordAPI implementations whose fallback is NullRecordImpl. It has
 * no setup step, so getCurrentSDK returns that fallback until an implementation is added.
 */
package com.ralrilin.core.sdkmanager;

import com.ralrilin.core.expert.NullRecordImpl;
import com.ralrilin.core.expert.RecordAPI;

/**
 * 专家记录流管理
 *
 */
public class RecordSdkManager extends SDKManager<RecordAPI> {

	private static RecordSdkManager mInstance = new RecordSdkManager();

	private RecordSdkManager() {
		super(new NullRecordImpl());
	}

	public static RecordSdkManager getInstance() {
		return mInstance;
	}
}
