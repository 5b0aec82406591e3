// Stand-in for CircleDialog (com.mylhyl.circledialog, not served by any registry): only the members this project calls.
package com.mylhyl.circledialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.OnCreateBodyViewListener;
import com.mylhyl.circledialog.params.ButtonParams;

public class CircleDialog {

    /**
     * Describes a dialog: either a body view inflated from a layout, or a title, a text and up to
     * two buttons; show puts it on screen.
     */
    public static class Builder {

        int bodyLayoutId;
        OnCreateBodyViewListener bodyViewListener;
        String title;
        String text;
        final ButtonParams negative = new ButtonParams();
        View.OnClickListener negativeListener;
        final ButtonParams positive = new ButtonParams();
        View.OnClickListener positiveListener;

        public Builder setBodyView(int bodyLayoutId, OnCreateBodyViewListener listener) {
            this.bodyLayoutId = bodyLayoutId;
            this.bodyViewListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The button closes the dialog, then runs the listener if there is one.
         */
        public Builder setNegative(String text, View.OnClickListener listener) {
            negative.text = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positive.text = text;
            positiveListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton configButton) {
            configButton.onConfig(positive);
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = new BaseCircleDialog();
            dialog.builder = this;
            dialog.show(manager, "CircleDialog");
            return dialog;
        }
    }
}
