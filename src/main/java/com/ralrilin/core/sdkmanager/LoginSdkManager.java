/*
 * Eager singleton registry of AutoLoginAPI implementations. Construction replaces the
 * NullLoginImpl fallback with the shared LoginServiceImpl from LoginServiceFactory, and reverts to
 * a new NullLoginImpl if that lookup throws.
 */
package com.ralrilin.core.sdkmanager;

import com.ralrilin.core.api.AutoLoginAPI;
import com.ralrilin.core.login.LoginServiceFactory;
import com.ralrilin.core.login.NullLoginImpl;

/** 
 * 自动登录管理.
 *
 */
public class LoginSdkManager extends SDKManager<AutoLoginAPI> {
	
	private static LoginSdkManager mInstance = new LoginSdkManager();

	public LoginSdkManager() {
		super(new NullLoginImpl());
		setupDefaultLoginImpl();
	}

	private void setupDefaultLoginImpl() {
		try {
			// The default becomes the factory's shared instance, so this manager and the factory
			// hand out the same object.
			mDefaultImpl = LoginServiceFactory.getLoginService();
		} catch (Exception e) {
			mDefaultImpl = new NullLoginImpl();
		}
	}

   public static LoginSdkManager getInstance() {
		return mInstance;
	}
}
