package com.ralrilin.core.listener;

import com.ralrilin.core.bean.UserInfo;

/**
 * 注册和登录回调监听.
 *<br>onStart 回调开始
 *<br>onFail 返回错误状态码
 *<br>onComplete 返回User
 */
public interface LoginListener {

	void onStart();
	
	/**
	 * Failure is reported as a status code plus its message text.
	 */
	void onFail(int code, String message);

	void onComplete(UserInfo info);
}
