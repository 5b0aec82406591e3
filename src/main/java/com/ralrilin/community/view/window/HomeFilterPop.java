/*
 * Pops a list of the same filter labels as the feed filter, at half the screen width, checks the
 * tapped row, reports it and closes. The base class builds the list and adapter, and the
 * constructor then fills the adapter. A tap moves the check mark, passes the one-based position
 * and label to transferObjListener if set, then dismisses.
 */
package com.ralrilin.community.view.window;

import android.content.Context;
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
 * 主页面筛选pop
 *
 */
public class HomeFilterPop extends BasePopupWindow {

	private ListView mListView;
	private FilterListAdapter mAdapter;
	private List<String> filterList;
	private IActionEventListener<String> transferObjListener;

	public void setTransferObjListener(IActionEventListener<String> transferObjListener) {
		this.transferObjListener = transferObjListener;
	}

	public HomeFilterPop(Context context) {
		super(context);
		filterList = Arrays.asList(context.getResources().getStringArray(R.array.ml_feed_filter_text));
		// mAdapter is assigned only in setUpViews, so this line needs super(context) to have
		// called it already.
		mAdapter.add(filterList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setUpViews(View root) {
		mListView = root.findViewById(R.id.lv_filter);
		mAdapter = new FilterListAdapter(context);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public int getAnimationStyle() {
		return 0;
	}

	@Override
	public void setUpListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				mAdapter.setCheckIndex(position);
				mAdapter.notifyDataSetChanged();
				if (transferObjListener != null) {
					// Tapping the second row (position 1) sends 2 together with that row's label.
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
		// Width is half the screen, for example 540 px on a 1080 px wide screen. Height wraps the
		// list.
		update(0, 0, DeviceUtils.getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		return true;
	}
}
