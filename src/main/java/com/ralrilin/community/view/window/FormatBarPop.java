/*
 * Pops a small toolbar of up to three checkable icons for text formatting and forwards each tap as
 * an item click with index 0, 1 or 2. With itemCount 3 the icons act like radio buttons. With any
 * other count a tap toggles the icon, and imgChecked tracks the icon currently checked. itemCount
 * 2 hides the middle icon and sets other images on the outer two, so only indexes 0 and 2 can then
 * be reported.
 */
package com.ralrilin.community.view.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BasePopupWindow;
import com.ralrilin.community.view.widget.CheckedImageView;

import org.wordpress.android.editor.ResFinder;

/**
 * 动态编辑输入的文本格式工具栏
 *
 */
public class FormatBarPop extends BasePopupWindow implements View.OnClickListener  {

	public CheckedImageView imgOne,imgTwo,imgThr,imgChecked;
	private AdapterView.OnItemClickListener itemClickListener;
	private int itemCount;

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public FormatBarPop(Context context, int itemCount) {
		super(context);
		this.itemCount = itemCount;
		// The image views are bound in setUpViews, so this code needs super(context) to have run
		// it first.
		if (itemCount == 2) {
			imgTwo.setVisibility(View.GONE);
			imgOne.setImageResource(R.drawable.ml_home_ol);
			imgThr.setImageResource(R.drawable.ml_home_u);
		}
	}

	@Override
	public void setUpViews(View root) {
		imgOne = root.findViewById(R.id.civ_one);
		imgTwo = root.findViewById(R.id.civ_two);
		imgThr = root.findViewById(R.id.civ_thr);

	}

	@Override
	public void setUpListener() {
		imgOne.setOnClickListener(this);
		imgTwo.setOnClickListener(this);
		imgThr.setOnClickListener(this);
	}

	@Override
	public int getResView() {
		return ResFinder.getLayout("ml_pop_fromat_bar");
	}

	@Override
	public boolean updateView(View root) {
		setOutsideTouchable(true);
		update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return true;
	}

	@Override
	public int getAnimationStyle() {
		return 0;
	}

	@Override
	public void onClick(View view) {
		CheckedImageView imgView = (CheckedImageView) view;
		if (itemCount == 3) {
			if (imgView.isChecked()) {
				// In three-item mode, tapping the icon that is already checked returns early. No
				// click is reported for it.
				return;
			}
			imgView.setChecked(true);
			if (null != imgChecked) {
				imgChecked.setChecked(false);
			}
			imgChecked = imgView; 

		} else {
			// Other counts toggle, keeping at most one checked. imgChecked is null when none is
			// checked.
			imgView.toggle();
			if (imgView != imgChecked && null != imgChecked && imgChecked.isChecked()) {
				imgChecked.setChecked(false);
			}
			if (imgView.isChecked()) {
				imgChecked = imgView;
			} else {
				imgChecked = null;
			}
		}
		if (itemClickListener != null) {
			// The listener receives a null parent, the tapped view, the index from getIndex, and
			// the view id in place of a row id.
			itemClickListener.onItemClick(null, view, getIndex(imgView), view.getId());
		}
	}

	/**
	 * The index of the tapped item, also when the tap unchecked it, so that unchecking sends the
	 * item's own command again. Read the view's checked state to tell the two apart.
	 */
	private int getIndex(CheckedImageView imgView) {
		if (imgView == imgOne) {
			return 0;
		} else if (imgView == imgTwo) {
			return 1;
		} else {
			return 2;
		}
	}
}
