package com.ralrilin.community.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Focusable popup built from the layout getResView(). setUpViews, setUpListener and then
 * updateView (where a subclass sizes the window) run in the constructor.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(getResView(), null);
        setContentView(root);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(getAnimationStyle());
        setUpViews(root);
        setUpListener();
        updateView(root);
    }

    public abstract int getResView();

    public abstract void setUpViews(View root);

    public abstract void setUpListener();

    /**
     * Adjusts the window (size, outside touch) once its views are set up; returns true when it
     * did.
     */
    public abstract boolean updateView(View root);

    /**
     * Window animation style, 0 for none.
     */
    @Override
    public abstract int getAnimationStyle();
}
