/*
 * Shows short or long toasts from a context with either a message string or a resource id. It can
 * also post a toast to the main thread from any thread, through a handler bound to the main
 * looper.
 */
package com.ralrilin.community.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastMsg {

	private static Toast toast;
	
	static Handler handler = new Handler(Looper.getMainLooper());


	/**
	 * 在UI线程中显示toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void toastOnUIThread(final Context context, final String msg) {
		// 这里Handler设置传入主线程的Looper对象，这样handler发送的消息就会在主线程中执行。
		handler.post(new Runnable() {
			@Override
			public void run() {
				showShortToast(context, msg);
			}
		});
	}

	/**
	 * Returns without showing anything when the context is null or the text is null or empty.
	 */
	public static void showShortToast(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the context is checked here; the resource id is passed on as given.
	 */
	public static void showShortToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Creates a single shared toast on the first call, using that call's context, and returns the
	 * same toast afterwards. The second check inside the lock keeps two threads from both creating
	 * it.
	 */
	private static Toast getToast(Context context) {
		if (toast == null) {
			synchronized (ToastMsg.class) {
				if (toast == null) {
					toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
				}
			}
		}
		return toast;
	}

}
