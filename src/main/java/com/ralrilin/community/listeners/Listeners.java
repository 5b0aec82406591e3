/*
 * Groups listener bases that gate a UI action behind the login state held by MLContext. Each one
 * checks isLogin on the clicked view's context and then either runs the subclass's doAfterLogin
 * hook or sends the user to login through CommonUtils.jumpToLogin. The list-item, view-click and
 * span-click variants all follow this path. NumberChangeListener is separate from the login check
 * and filters a lone zero out of numeric text fields.
 */
package com.ralrilin.community.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;

import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.core.MLContext;

public abstract class Listeners {

    private static boolean isLogin(Context context) {
        return MLContext.getInstance(context).isLogin();
    }

    public static abstract class OnItemClickLoginListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A null view gives a null context, and that null is still passed to the login check
            // and to jumpToLogin.
            Context context = (view != null) ? view.getContext() : null;
            if (isLogin(context)) {
                doAfterLogin(view, position);
            } else {
                CommonUtils.jumpToLogin(context);
            }
        }

        protected abstract void doAfterLogin(View view, int position);
    }


    public static abstract class NumberChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Only content that is exactly "0" is cleared, so for example "10" passes through.
            // Clearing edits the Editable, which fires afterTextChanged again with empty text, and
            // that second call reaches afterNumberChange.
            if (s.toString().length() == 1 && str.equals("0")) {//不让输入0开头的数值
                s.clear();
            } else {
                afterNumberChange(s);
            }
        }

        protected abstract void afterNumberChange(Editable s);
    }

    /**
     * Needs no body, because the final onClick(View) inherited from BaseLoginClickListener already
     * satisfies View.OnClickListener; subclasses only supply doAfterLogin and, optionally,
     * onStart.
     */
    public static abstract class LoginOnViewClickListener extends BaseLoginClickListener implements View.OnClickListener {

    }

    public static abstract class LoginOnSpanClickListener extends ClickableSpan {
        /**
         * ClickableSpan is a class, so this type cannot also extend BaseLoginClickListener; it
         * holds one instead and routes its doAfterLogin back to the outer hook.
         */
        BaseLoginClickListener checkListener = new BaseLoginClickListener() {

            @Override
            protected void doAfterLogin(View view) {
                LoginOnSpanClickListener.this.doAfterLogin(view);
            }
        };

        @Override
        public final void onClick(View widget) {
            checkListener.onClick(widget);
        }

        protected abstract void doAfterLogin(View view);
    }

    static abstract class BaseLoginClickListener {

        public final void onClick(View view) {
            // onStart runs before the login check, whether or not the user is logged in.
            onStart(view);
            final Context context = (view != null) ? view.getContext() : null;
            if (isLogin(context)) {
                doAfterLogin(view);
            } else {
                CommonUtils.jumpToLogin(context);
            }
        }

        protected void onStart(View v) {
        }

        protected abstract void doAfterLogin(View v);
    }
}
