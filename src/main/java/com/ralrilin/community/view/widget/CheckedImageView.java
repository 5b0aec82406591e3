package com.ralrilin.community.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The community's name for the checkable image view: com.zentarex.common.widget.CheckedImageView does the work.
 */
public class CheckedImageView extends com.zentarex.common.widget.CheckedImageView {

    public CheckedImageView(Context context) {
        super(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
