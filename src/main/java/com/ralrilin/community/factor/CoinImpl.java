/*
 * Supplies the coin dialog through the CoinDialogImpl contract, building a new CoinDialog from the
 * given context and gold limit on every call.
 */
package com.ralrilin.community.factor;

import android.app.Dialog;
import android.content.Context;

import com.ralrilin.community.view.window.CoinDialog;
import com.ralrilin.core.listener.CoinDialogImpl;

public class CoinImpl implements CoinDialogImpl {

    @Override
    public Dialog createCoinDialog(Context mContext, int finalGoldLimit) {
        return new CoinDialog(mContext, finalGoldLimit);
    }
}
