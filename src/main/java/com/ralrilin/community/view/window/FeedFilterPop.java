/*
 * Pops up a narrow list of feed filter labels read from a string array, checks the tapped row,
 * reports it and closes. The base class builds the views, and the constructor then fills the
 * adapter. A tap moves the adapter's check index, sends the one-based position and label to
 * transferObjListener if one is set, then dismisses.
 */
package com.ralrilin.community.view.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BasePopupWindow;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.ui.feed.adpater.FilterListAdapter;
import com.ralrilin.core.utils.DeviceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 信息流筛选pop
 *
 */
public class FeedFilterPop extends BasePopupWindow {

	private ListView mListView;
	private FilterListAdapter mAdapter;
	private List<String> filterList;
	private IActionEventListener<String> transferObjListener;

	public void setTransferObjListener(IActionEventListener<String> transferObjListener) {
		this.transferObjListener = transferObjListener;
	}

	public FeedFilterPop(Context context) {
		super(context);
		filterList = Arrays.asList(context.getResources().getStringArray(R.array.ml_feed_filter_text));
		// mAdapter is assigned only in setUpViews, so this line needs super(context) to have run
		// setUpViews already. Otherwise it throws a NullPointerException.
		mAdapter.add(filterList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setUpViews(View root) {
		root.setBackgroundResource(R.drawable.ml_feed_popup_bg);
		mListView = root.findViewById(R.id.lv_filter);
		// Draws a light grey divider, one pixel high, between rows.
		mListView.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
		mListView.setDividerHeight(1);
		mAdapter = new FilterListAdapter(context, 1);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setUpListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				mAdapter.setCheckIndex(position);
				mAdapter.notifyDataSetChanged();
				if (transferObjListener != null) {
					// The reported index is one-based: tapping the first row (position 0) sends 1
					// and the third row sends 3, each with that row's label.
					transferObjListener.onAction(position + 1, mAdapter.getListItem(position));
				}
				dismiss();
			}
		});
	}

	@Override
	public int getResView() {
		return R.layout.ml_home_filter_pop;
	}

	@Override
	public boolean updateView(View root) {
		setOutsideTouchable(true);
		// Width is a quarter of the screen, for example 270 px on a 1080 px wide screen. Height
		// wraps the list.
		update(0, 0, DeviceUtils.getScreenWidth(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		return true;
	}
	
	@Override
	public int getAnimationStyle() {
		return 0;
	}
}
