/*
 * AutoLoginAPI that reports the login state held by MLContext as a short toast and does nothing
 * else.
 */
package com.ralrilin.core.login;

import android.content.Context;
import android.widget.Toast;

import com.ralrilin.core.MLContext;
import com.ralrilin.core.api.AutoLoginAPI;

/** 
 * 尝试登录
 *
 */
public class LoginServiceImpl implements AutoLoginAPI {
	@Override
	public void autoLogin(Context context) {
		// Not logged in: the toast says the user has not logged in to the community; otherwise it
		// says logging in again.
		if (!MLContext.getInstance(context).isLogin()) {
			Toast.makeText(context, "你还未登录社区", Toast.LENGTH_SHORT).show();

		} else {

			Toast.makeText(context, "重新登录社区", Toast.LENGTH_SHORT).show();
		}
	}
}
