/*
 * Extends the base activity with helpers that find a child view by resource id, cache it, and then
 * set its text, images, size, visibility, progress, font or click handling. Every setter reaches
 * its target through getView, so repeated calls for the same id reuse one lookup held in the views
 * array. Each setter returns this, so calls can be chained. Type-specific setters cast the found
 * view to TextView, ImageView, ProgressBar or RatingBar, so the id must belong to a view of that
 * kind.
 */
package com.wc310.gl.base.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.kit.ImageKit;

import zuo.biao.library.R;

/**根据id快速设置View属性的Activity，方法均可链式调用
 */
public class QuickActivity extends GLBaseActivity {
	// ================================封装 start================================

	private final SparseArray<View> views;

	// Views
	// ------------------------------------------------------------------------------------------------

	/**
	 * 根据 id 查找 {@linkplain View} ，并缓存入 View 数组中。
	 *
	 * @param resId           Id
	 * @param <T>             {@linkplain View} 的类型
	 * @return {@linkplain View}
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int resId) {
		// A cached entry is returned directly. A miss falls through to findViewById and stores the
		// result even when it is null; in that case the next call searches again, because get
		// still yields null.
		View view = views.get(resId);
		if (view == null) {
			view = findViewById(resId);
			views.put(resId, view);
		}
		// The cast to T is erased at runtime, so a mismatched id surfaces as ClassCastException
		// where the caller assigns or uses the result, not inside this method.
		return (T) view;
	}

	public QuickActivity() {
		// The cache starts empty, fills lazily as getView is called, and lives as long as this
		// activity instance.
		this.views = new SparseArray<>();
	}

	/** 设上ImageView的Url
	 */
	public QuickActivity setImageUrl(int viewId, String url) {
		ImageKit.setImageUrl(getView(viewId), url);
		return this;
	}

	/** 设上ImageView圆角的Url
	 */
	public QuickActivity setImageUrlToRoundCorner(int viewId, String url) {
		// The default corner radius is the library's _4dp dimension, converted to whole pixels by
		// getDimen.
		return setImageUrlToRoundCorner(viewId, url, getDimen(R.dimen._4dp));
	}

	/** 设上ImageView圆角的Url
	 */
	public QuickActivity setImageUrlToRoundCorner(int viewId, String url,  int radius) {
		ImageKit.setImageUrlToRoundCorner(getView(viewId), url, radius);
		return this;
	}

	/** 设上ImageView圆形的Url
	 */
	public QuickActivity setImageUrlToCircle(int viewId, String url) {
		ImageKit.setImageUrlToCircle(getView(viewId), url);
		return this;
	}

	/** 设置View的大小
	 */
	public QuickActivity setViewSize(int viewId, int width, int height) {
		// Writes straight into the view's current LayoutParams object; values are pixels or the
		// LayoutParams MATCH_PARENT and WRAP_CONTENT constants.
		getView(viewId).getLayoutParams().width = width;
		getView(viewId).getLayoutParams().height = height;
		return this;
	}

	/** 设置View的width
	 */
	public QuickActivity setViewWidth(int viewId, int width) {
		getView(viewId).getLayoutParams().width = width;
		return this;
	}

	/** 设置View的height
	 */
	public QuickActivity setViewHeight(int viewId, int height) {
		getView(viewId).getLayoutParams().height = height;
		return this;
	}

	/** 获取Dimen
	 */
	public int getDimen(int dimRes) {
		// getDimensionPixelOffset converts to pixels and truncates toward zero. At density 1.5,
		// 4dp gives 6, while a dimension that scales to 4.5 pixels gives 4.
		return getResources().getDimensionPixelOffset(dimRes);
	}

	//Text
	//--------------------------------------------------------------------------------------------------------------------------------

	/** 设置TextView的值
	 */
	public QuickActivity setText(int viewId, CharSequence value) {
		((TextView)getView(viewId)).setText(value);
		return this;
	}

	/** 设置TextView的值
	 */
	public QuickActivity setText(int viewId, int strId) {
		((TextView)getView(viewId)).setText(strId);
		return this;
	}


	//Image
	//--------------------------------------------------------------------------------------------------------------------------------

	/** 设置TextView左边的Drawable
     */
	public QuickActivity setDrawableLeft(int viewId, int drawableRid) {
		((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawableRid), null, null, null);
		return this;
	}

	/** 设置ImageView的ImageId
	 */
	public QuickActivity setImageResource(int viewId, int imageResId) {
		((ImageView)getView(viewId)).setImageResource(imageResId);
		return this;
	}

	/** 设置View的背景色
	 */
	public QuickActivity setBackgroundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	/** 设置View的背景图
	 */
	public QuickActivity setBackgroundRes(int viewId, int backgroundRes) {
		getView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	/** 设置TextView的文字色
	 */
	public QuickActivity setTextColor(int viewId, int textColor) {
		((TextView)getView(viewId)).setTextColor(textColor);
		return this;
	}

	/** 设置ImageView的Drawable
	 */
	public QuickActivity setImageDrawable(int viewId, Drawable drawable) {
		((ImageView)getView(viewId)).setImageDrawable(drawable);
		return this;
	}

	/** 设置ImageView的Bitmap
	 */
	public QuickActivity setImageBitmap(int viewId, Bitmap bitmap) {
		((ImageView)getView(viewId)).setImageBitmap(bitmap);
		return this;
	}

	/** 设置View的透明度
	 */
	@SuppressLint("NewApi")
	public QuickActivity setAlpha(int viewId, float value) {
		// View.setAlpha exists only from Honeycomb on, so older systems take the animation branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getView(viewId).setAlpha(value);
		} else {
			// Pre-honeycomb hack to set Alpha value
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			// A zero-length animation from value to value, with fillAfter set, keeps that alpha
			// applied after it ends, so the view stays at the requested transparency.
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			getView(viewId).startAnimation(alpha);
		}
		return this;
	}

	/** 设置View为隐藏或显示的
	 */
	public QuickActivity setGone(int viewId, boolean visible) {
		// GONE removes the view from layout and its space collapses, unlike setVisible, which uses
		// INVISIBLE and keeps the space.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** 设置View可视化
	 */
	public QuickActivity setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	/** 添加Link
	 */
	public QuickActivity linkify(int viewId) {
		Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
		return this;
	}

	/** 设置TextView的字体
	 */
	public QuickActivity setTypeface(int viewId, Typeface typeface) {
		TextView view = getView(viewId);
		view.setTypeface(typeface);
		// OR-ing in SUBPIXEL_TEXT_FLAG keeps the view's existing paint flags and adds subpixel
		// text positioning for the new font.
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		return this;
	}

	/** 设置指定字体
	 */
	public QuickActivity setTypeface(Typeface typeface, int... viewIds) {
		// Applies the same font and flag change to each id in order; an empty id list does
		// nothing.
		for (int viewId : viewIds) {
			TextView view = getView(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	/** 设置ProgressBar和ProgressBar children的进度
	 */
	public QuickActivity setProgress(int viewId, int progress) {
		((ProgressBar)getView(viewId)).setProgress(progress);
		return this;
	}

	/** 设置ProgressBar和ProgressBar children的进度,最大值
	 */
	public QuickActivity setProgress(int viewId, int progress, int max) {
		ProgressBar view = getView(viewId);
		// Max is set before progress so the new value is clamped against the new range. With an
		// old max of 100, calling setProgress(150) first would cut it to 100 before setMax(200)
		// ran.
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	/** 设置ProgressBar最大值
	 */
	public QuickActivity setMax(int viewId, int max) {
		((ProgressBar)getView(viewId)).setMax(max);
		return this;
	}

	/** 设置RatingBar值
	 */
	public QuickActivity setRating(int viewId, float rating) {
		((RatingBar)getView(viewId)).setRating(rating);
		return this;
	}

	/** 设RatingBar值
	 */
	public QuickActivity setRating(int viewId, float rating, int max) {
		RatingBar view = getView(viewId);
		// Same order as for ProgressBar, so the rating is measured against the new max.
		view.setMax(max);
		view.setRating(rating);
		return this;
	}

	/** 设上事件
	 */
	@Deprecated
	public QuickActivity setOnClickListener(int viewId) {
		// Registers this activity as the listener, so clicks arrive in its onClick; handles one id
		// per call.
		getView(viewId).setOnClickListener(this);
		return this;
	}

	/** 设置子视图的点击事件
	 */
	public QuickActivity addOnClickListener(int... viewIds) {
		for(int id : viewIds) {
			final View view = getView(id);
			// Ids with no matching view are skipped instead of failing. Non-clickable views are
			// made clickable so they can report clicks to this activity.
			if(view != null){
				if(!view.isClickable())
					view.setClickable(true);
				view.setOnClickListener(this);
			}
		}
		return this;
	}
	// ================================封装 end================================
}
