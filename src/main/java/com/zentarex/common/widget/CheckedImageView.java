/*
 * Image view that keeps a checked flag and shows it as the state_checked drawable state, so a
 * selector drawable can switch the image. setChecked and toggle change the flag and have the
 * drawable state rebuilt.
 */
package com.zentarex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView能设置选中状态组件
 **/
public class CheckedImageView extends AppCompatImageView implements Checkable {

	public CheckedImageView(Context context) {
		super(context);
	}

	public CheckedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean mChecked;

	@Override
	public void setChecked(boolean checked) {
		// A selector drawable with state_checked shows the change.
		if (mChecked != checked) {
			mChecked = checked;
			// Without this call onCreateDrawableState does not run again, and the image keeps
			// showing its old state.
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

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one more free slot so that the checked state has room when it is merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

}
