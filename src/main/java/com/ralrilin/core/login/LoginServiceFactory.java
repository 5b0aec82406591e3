package com.ralrilin.core.login;

import com.ralrilin.core.api.AutoLoginAPI;

/** 
 * 登录工厂
 *
 */
public abstract class LoginServiceFactory {
	
	private static LoginServiceImpl mLoginerviceImpl;

	/**
	 * Lazily creates one shared LoginServiceImpl; locking on that class guards first creation.
	 */
	public static AutoLoginAPI getLoginService() {
		if (mLoginerviceImpl == null) {
			synchronized (LoginServiceImpl.class) {
				if (mLoginerviceImpl == null) {
					mLoginerviceImpl = new LoginServiceImpl();
				}
			}
		}
		return mLoginerviceImpl;
	}

}
