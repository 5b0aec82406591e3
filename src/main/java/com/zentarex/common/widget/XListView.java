package com.zentarex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header that grows as the list is pulled past its top) and
 * load-more (a footer that is tapped, or reached when auto load is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * False while a refresh runs; the owner sets it back to true once the refresh has ended.
	 * No load-more starts in between.
	 */
	public boolean isRefreshFinish = true;

	/**
	 * Resistance of the pull: the header grows by a part of the finger's travel.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListener;

	private TextView mHeaderView;
	private TextView mFooterView;
	private int mRefreshHeight;
	private int mFooterHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mEnableAutoLoad = true;
	private boolean mPullRefreshing;
	private boolean mPullLoading;

	private String mRefreshTime = "";
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mRefreshHeight = dp(60);
		mFooterHeight = dp(48);

		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setText("查看更多");
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);

		super.setOnScrollListener(this);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable && !mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Shows or hides the load-more footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
			mFooterView.setText("查看更多");
		} else {
			mFooterView.setVisibility(View.GONE);
			mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * With auto load, reaching the footer while scrolling loads the next page without a tap.
	 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	/**
	 * The time of the last refresh, shown in the header.
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeaderText();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		isRefreshFinish = false;
		setHeaderHeight(mRefreshHeight);
		updateHeaderText();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing || !isRefreshFinish) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height, 0)));
	}

	private void updateHeaderText() {
		String state;
		if (mPullRefreshing) {
			state = "正在刷新...";
		} else if (getHeaderHeight() >= mRefreshHeight) {
			state = "松开刷新";
		} else {
			state = "下拉刷新";
		}
		mHeaderView.setText(mRefreshTime.isEmpty() ? state : state + "\n最近更新：" + mRefreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
					updateHeaderText();
					setSelection(0);
					return true;
				}
				break;
			default:
				mLastY = -1;
				if (!mPullRefreshing && getHeaderHeight() > 0) {
					if (mEnablePullRefresh && getHeaderHeight() >= mRefreshHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only when there is something to scroll past: the header and footer alone do not count.
		if (mEnableAutoLoad && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
