/*
 * Fallback AutoLoginAPI whose autoLogin ignores the Context and only writes an error log asking
 * the user to log in.
 */
package com.ralrilin.core.login;

import android.content.Context;
import android.util.Log;

import com.ralrilin.core.api.AutoLoginAPI;

/** 
 * 空自动登录实现
 *
 */
public class NullLoginImpl implements AutoLoginAPI {
	@Override
	public void autoLogin(Context context) {
		Log.e("", "请登录社区");
	}
}
