/*
 * Fallback LoadingDialogImpl whose createLoadDialog returns null for every Context, so callers get
 * no dialog to show.
 */
package com.ralrilin.core.load;

import android.app.Dialog;
import android.content.Context;

import com.ralrilin.core.listener.LoadingDialogImpl;

public class NullLoadImpl implements LoadingDialogImpl {

	@Override
	public Dialog createLoadDialog(Context context) {
		return null;
	}

}
