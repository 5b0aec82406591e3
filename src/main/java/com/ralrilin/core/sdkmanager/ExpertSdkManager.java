/*
 * Eager singleton registry of ExpertAPI implementations whose fallback is NullExpertImpl. It has
 * no setup step, so getCurrentSDK returns that fallback until an implementation is added.
 */
package com.ralrilin.core.sdkmanager;

import com.ralrilin.core.expert.ExpertAPI;
import com.ralrilin.core.expert.NullExpertImpl;

/** 
 * 专家管理
 *
 */
public class ExpertSdkManager extends SDKManager<ExpertAPI> {

	private static ExpertSdkManager mInstance = new ExpertSdkManager();

	private ExpertSdkManager() {
		super(new NullExpertImpl());
	}

	public static ExpertSdkManager getInstance() {
		return mInstance;
	}
}
