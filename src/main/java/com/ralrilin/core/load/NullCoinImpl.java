/*
 * Fallback CoinDialogImpl whose createCoinDialog returns null for every input, so callers get no
 * dialog to show.
 */
package com.ralrilin.core.load;

import android.app.Dialog;
import android.content.Context;

import com.ralrilin.core.listener.CoinDialogImpl;

public class NullCoinImpl implements CoinDialogImpl {

	@Override
	public Dialog createCoinDialog(Context context,int costCore) {
		return null;
	}

}
