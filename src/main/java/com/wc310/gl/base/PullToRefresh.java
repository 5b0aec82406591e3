/*
 * Bridges a pull-to-refresh widget to the screen: subclasses bind the widget in initView and pass
 * its refresh and load-more gestures to the Action. onLoadEnd stops whichever indicator matches
 * the finished request and then sets load-more on or off.
 */
package com.wc310.gl.base;

/**
 * 下拉刷新和上拉加载更多
 *
 */

@Deprecated
public abstract class PullToRefresh {
    protected Action action;

    public interface Action {
        void onRefresh();

        void onLoadMore();
    }

    public PullToRefresh(Action action) {
        this.action = action;
    }

    public abstract <T> T getView();

    public abstract void initView(Object source);

    protected abstract void disablePullRefresh();

    protected abstract void disablePullLoad();

    protected abstract void enablePullRefresh();

    protected abstract void enablePullLoad();

    protected abstract void stopRefresh();

    protected abstract void stopLoadMore();

    protected void onLoadEnd(boolean isRefresh,boolean haveMoreData,boolean isSinglePage) {
        if (isRefresh) {
            stopRefresh();
        } else {
            stopLoadMore();
        }

        // Load-more stays available only when more data may exist and the screen is not single
        // page; otherwise it is turned off.
        if (haveMoreData&& !isSinglePage) {
            enablePullLoad();
        } else {
            disablePullLoad();
        }
    }
}
