package com.android.network;

/**
 * 回调Listener监听数据和错误
 */

public interface UIDataListener<T> {
	/**
	 * 数据回调监听
	 * @param data
	 */
	void onDataChanged(T data);
	/**
	 * 错误回调监听
	 * @param networkError
	 * @param errorMsg
	 */
	void onErrorHappened(int networkError, String errorMsg);
}
