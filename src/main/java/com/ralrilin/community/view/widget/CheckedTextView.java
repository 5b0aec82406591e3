package com.ralrilin.community.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The community's name for the checkable text view: com.zentarex.common.widget.CheckedTextView does the work.
 */
public class CheckedTextView extends com.zentarex.common.widget.CheckedTextView {

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
