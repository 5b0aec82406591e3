/*
 * Satisfies LoadingDialogImpl by returning a newly constructed LoadingDialog for the supplied
 * context each time it is asked.
 */
package com.ralrilin.community.factor;

import android.app.Dialog;
import android.content.Context;

import com.ralrilin.community.view.window.LoadingDialog;
import com.ralrilin.core.listener.LoadingDialogImpl;

public class LoadImpl implements LoadingDialogImpl {
    @Override
    public Dialog createLoadDialog(Context context) {
        return new LoadingDialog(context);
    }
}
