/*
 * A text view that keeps a checked flag and reports it as android's state_checked in its drawable
 * state, so state-list backgrounds and colors can react to it. setChecked and toggle change the
 * flag, and only a real change calls refreshDrawableState, which rebuilds the state through
 * onCreateDrawableState.
 */
package com.zentarex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView能设置选中状态组件
 **/
public class CheckedTextView extends AppCompatTextView implements Checkable {

	public CheckedTextView(Context context) {
		super(context);
	}

	public CheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean mChecked;

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks the parent for one extra slot so mergeDrawableStates has room to append
		// state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

}
