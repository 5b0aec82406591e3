/*
 * Contract for building a loading Dialog from a Context.
 */
package com.ralrilin.core.listener;

import android.app.Dialog;
import android.content.Context;

/**
 * 声明加载方式
 */
public interface LoadingDialogImpl {

    Dialog createLoadDialog(Context context);
}
