/*
 * A centered, wrap-content progress dialog around a DashSpinner, built by BaseDialog from the
 * layout id and the settings hooks returned here. Progress and final results are posted through a
 * Handler bound to the thread that creates the dialog, so calls made on any thread reach the
 * spinner on that thread. show() resets the spinner before showing, so each showing starts fresh.
 */
package com.ralrilin.community.view.window;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilin.community.base.BaseDialog;
import com.ralrilin.community.view.widget.DashSpinner;

import org.wordpress.android.editor.ResFinder;

public class UpdateProgressDialog extends BaseDialog {


    public DashSpinner dashSpinner;

    Handler mHandler = new Handler();


    public UpdateProgressDialog(Context context) {
        super(context, ResFinder.getStyle("MaskDialog"));
    }

    @Override
    public void show() {
        // Needs setUpViews to have assigned dashSpinner before the first show.
        dashSpinner.resetValues();
        super.show();
    }

    @Override
    public int getRootId() {
        return ResFinder.getLayout("ml_upload_progress_dialog");
    }

    @Override
    public void setUpViews(View view) {
        dashSpinner = view.findViewById(ResFinder.getId("ml_progress_spinner"));
    }

    @Override
    public void setUpListener() {

    }

    @Override
    public ViewGroup.LayoutParams getILayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public boolean getCancelableOnclick() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }



    public void setProgress(final float progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each update is queued in call order, so a later setUploadResult posted after it
                // runs after this progress value.
                dashSpinner.setProgress(progress);
            }
        });

    }

    public void setUploadResult(final Result result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null result matches neither branch and leaves the spinner unchanged.
                if (result == Result.SUCCESS) {
                    dashSpinner.showSuccess();
                } else if (result == Result.FAILER) {
                    dashSpinner.showFailure();
                }
            }
        });
    }

    public enum Result {
        SUCCESS, FAILER
    }
}
