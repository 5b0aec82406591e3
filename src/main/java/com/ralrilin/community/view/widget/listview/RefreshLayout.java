package com.ralrilin.community.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout around a list (the first AbsListView inside it) that also asks for more:
 * a pull up that ends with the list at its bottom calls the OnLoadListener, unless it is already
 * loading or refreshing. It reports the scroll direction of each drag step to the direction
 * listener.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    protected AbsListView mListView;
    private OnLoadListener mOnLoadListener;
    private Listeners.OnResultListener mDirectionListener;
    private boolean mLoading;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setOnScrollDirectionListener(Listeners.OnResultListener listener) {
        mDirectionListener = listener;
    }

    /**
     * Set by the caller while a next page is on its way; no load is asked for meanwhile.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    public boolean canChildScrollUp() {
        AbsListView listView = getListView();
        if (listView != null) {
            return listView.canScrollList(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                if (Math.abs(mLastY - y) >= mTouchSlop) {
                    if (mDirectionListener != null) {
                        mDirectionListener.onResult(mLastY > y ? 1 : 0);
                    }
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY - event.getRawY() >= mTouchSlop && isBottom()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isBottom() {
        AbsListView listView = getListView();
        return listView != null && !listView.canScrollList(1);
    }

    private void loadData() {
        if (mOnLoadListener != null && !mLoading && !isRefreshing()) {
            mOnLoadListener.onLoad();
        }
    }

    private AbsListView getListView() {
        if (mListView == null) {
            mListView = findListView(this);
        }
        return mListView;
    }

    private static AbsListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
