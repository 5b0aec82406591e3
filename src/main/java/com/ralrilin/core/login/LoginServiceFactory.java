/*
 * Hands out one lazily created LoginServiceImpl as an AutoLoginAPI, building it on the first
 * getLoginService call.
 */
package com.ralrilin.core.login;

import com.ralrilin.core.api.AutoLoginAPI;

/** 
 * 登录工厂
 *
 */
public abstract class LoginServiceFactory {
	
	private static LoginServiceImpl mLoginServiceImpl;

	public static AutoLoginAPI getLoginService() {
		if (mLoginServiceImpl == null) {
			// The second null check inside the lock keeps two threads that both saw null from each
			// creating an instance.
			synchronized (LoginServiceImpl.class) {
				if (mLoginServiceImpl == null) {
					mLoginServiceImpl = new LoginServiceImpl();
				}
			}
		}
		return mLoginServiceImpl;
	}

}
