/*
 * Fallback Shareable whose share and onActivityResult ignore their arguments and only write an
 * error log asking for a share component to be added.
 */
package com.ralrilin.core.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralrilin.core.bean.ShareBean;

/** 
 * 空实现
 *
 */
public class NullShareImpl implements Shareable {
	@Override
	public void share(Activity activity, ShareBean socialShare) {
		Log.e("", "请添加分享组件");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

		Log.e("", "请添加分享组件");
	}
}
