package com.ralrilin.community.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Input row that is selected (it and its children, for state_selected backgrounds and tints)
 * while its edit text has the focus.
 */
public class LinearLayoutTint extends LinearLayout {

    public LinearLayoutTint(Context context) {
        super(context);
    }

    public LinearLayoutTint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutTint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditText(XEditText editText) {
        setSelected(editText.hasFocus());
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setSelected(hasFocus);
            }
        });
    }
}
