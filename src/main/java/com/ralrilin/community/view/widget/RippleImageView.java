package com.ralrilin.community.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Checkable format-bar button. Without a background of its own it shows the theme's borderless
 * ripple when touched.
 */
public class RippleImageView extends CheckedImageView {

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
            setBackground(a.getDrawable(0));
            a.recycle();
        }
    }

}
