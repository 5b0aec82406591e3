package com.ralrilin.community.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog built from the layout getRootId(), sized by getILayoutParams() and placed by
 * getGravity(). setUpViews and setUpListener run in the constructor, so a subclass's views exist
 * before show().
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(getRootId(), null);
        ViewGroup.LayoutParams lp = getILayoutParams();
        setContentView(root, lp);
        Window window = getWindow();
        window.setLayout(lp.width, lp.height);
        window.setGravity(getGravity());
        if (getAnimationStyle() != 0) {
            window.setWindowAnimations(getAnimationStyle());
        }
        setCanceledOnTouchOutside(getCancelableOnclick());
        setUpViews(root);
        setUpListener();
    }

    public abstract void setUpViews(View root);

    public abstract void setUpListener();

    public abstract int getRootId();

    public abstract ViewGroup.LayoutParams getILayoutParams();

    /**
     * Window animation style, 0 for none.
     */
    public abstract int getAnimationStyle();

    /**
     * Whether a touch outside the dialog closes it.
     */
    public abstract boolean getCancelableOnclick();

    public abstract int getGravity();
}
