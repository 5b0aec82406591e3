/*
 * Shows a full-screen dialog that plays a coin animation for the amount given to the constructor
 * and closes itself when that animation ends. Each call to show() starts the animation on
 * coinReversalView, which setUpViews has bound. The listener installed in setUpViews then calls
 * dismiss() from onAnimationEnd.
 */
package com.ralrilin.community.view.window;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseDialog;
import com.ralrilin.community.view.widget.CoinReversalView;
import com.ralrilin.core.utils.DeviceUtils;

import org.wordpress.android.editor.ResFinder;

/**
 * 金币动画弹窗，动画结束后自动关闭
 */
public class CoinDialog extends BaseDialog {
	
	//动画View
	CoinReversalView coinReversalView;
	//金币数
	private int money;
	
	public CoinDialog(Context context, int money) {
		super(context, ResFinder.getStyle("MaskDialog"));
		this.money = money;
	}
	
	@Override
	public void show() {
		super.show();
		// The animation starts only after super.show() and on every call to show, always with the
		// amount stored by the constructor.
		initData(money);
	}

	public void initData(int money) {
		coinReversalView.startAnimation(money);
	}

	@Override
	public void setUpViews(View root) {
		coinReversalView = root.findViewById(R.id.coin_layout);
		coinReversalView.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				// Only the end callback acts. The start, repeat and cancel callbacks do nothing
				// here.
				dismiss();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
			}
		});
	}

	@Override
	public void setUpListener() {
	}

	@Override
	public int getRootId() {
		return ResFinder.getLayout("ml_dialog_coin");
	}

	@Override
	public ViewGroup.LayoutParams getILayoutParams() {
		// Width and height are the full screen size, so the dialog covers the whole display.
		return new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context)); 
	}

	@Override
	public int getAnimationStyle() {
		return 0;
	}

	@Override
	public boolean getCancelableOnclick() {
		return true;
	}

	@Override
	public int getGravity() {
		return Gravity.CENTER;
	}

}
