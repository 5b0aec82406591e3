/*
 * Contract for building a coin dialog from a Context and a costCore value.
 */
package com.ralrilin.core.listener;

import android.app.Dialog;
import android.content.Context;

/**
 * 金币对话框实现
 */
public interface CoinDialogImpl {

    Dialog createCoinDialog(Context context,int costCore);
}
