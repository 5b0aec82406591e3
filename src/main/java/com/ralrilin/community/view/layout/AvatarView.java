/*
 * Shows a user's avatar image with an identity badge laid over it. The layout and its views are
 * looked up by resource name through ResFinder, and initData or updateVipDisplay switch the badge
 * on or off.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrilin.community.util.ImageLoader;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

public class AvatarView extends RelativeLayout {

	private Context ctx;
	ImageView ivUserIdentity;
	ImageView mProfileImgView;

	public AvatarView(Context context) {
		super(context);

		this.ctx = context;
		initView();
	}

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(ctx).inflate(ResFinder.getLayout("ml_avatar_layout"), this);
		mProfileImgView = findViewById(ResFinder.getId("user_portrait_img_btn"));
		ivUserIdentity = findViewById(ResFinder.getId("iv_user_identity"));
		
	}

	/**
	 * A null user hides the badge and hands a null address to the image loader. Otherwise the
	 * badge shows only when getVipType() returns 2.
	 */
	public void initData(UserInfo userInfo) {
		if (userInfo == null) {
			ivUserIdentity.setVisibility(View.GONE);
			ImageLoader.getInstance().displayHeadImage(ctx, null, mProfileImgView);
			return;
		}
		ImageLoader.getInstance().displayHeadImage(ctx, userInfo.avatar, mProfileImgView);
		if (userInfo.getVipType() == 2) {
			ivUserIdentity.setVisibility(View.VISIBLE);
		} else {
			ivUserIdentity.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the badge directly, without a user, and leaves the image as it is.
	 */
	public void updateVipDisplay(boolean display){
		if (display) {
			ivUserIdentity.setVisibility(View.VISIBLE);
		}else{
			ivUserIdentity.setVisibility(View.GONE);
		}
	}

}
