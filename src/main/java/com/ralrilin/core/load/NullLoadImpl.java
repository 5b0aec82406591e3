package com.ralrilin.core.load;

import android.app.Dialog;
import android.content.Context;

import com.ralrilin.core.listener.LoadingDialogimpl;

/**
 * Fallback when no loading dialog class loads; always returns null.
 */
public class NullLoadImpl implements LoadingDialogimpl {

	@Override
	public Dialog createLoadDialog(Context context) {
		return null;
	}

}
