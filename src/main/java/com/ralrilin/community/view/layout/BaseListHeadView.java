/*
 * Base for a list header view. Both constructors store the context and then call init, so
 * subclasses build their views in init before setData fills them or updateTopFeed changes the
 * pinned feeds.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrilin.core.bean.FeedHeadModel;
import com.ralrilin.core.bean.FeedInfo;

public abstract class BaseListHeadView extends LinearLayout{

	public Context context;
	
	public BaseListHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public BaseListHeadView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public abstract void init();
	public abstract void setData(FeedHeadModel data);
	public abstract FeedInfo updateTopFeed(FeedInfo data);
	
}
