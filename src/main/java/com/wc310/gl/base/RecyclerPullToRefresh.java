/*
 * Adapts a SwipeRefreshLayout and a RecyclerView with a BaseQuickAdapter to the PullToRefresh
 * contract. Swipe refresh comes in through onRefresh, and load-more comes in through the listener
 * that setAdapter installs. Both go to the Action. Refresh and load-more state live in the layout
 * and the adapter, so setAdapter must run before any refresh, load or onLoadEnd call reaches the
 * adapter.
 */
package com.wc310.gl.base;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import zuo.biao.library.R;

@Deprecated
public class RecyclerPullToRefresh extends PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView; // 视图
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BaseQuickAdapter adapter;


    public RecyclerPullToRefresh(Action action) {
        super(action);
    }

    @Override
    public void initView(Object source) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            // Views are found by the fixed ids recyclerView and swipeLayout, from either an
            // Activity or an inflated View.
            recyclerView = activity.findViewById(R.id.recyclerView);
            mSwipeRefreshLayout = activity.findViewById(R.id.swipeLayout);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else if (source instanceof View) {
            View view = (View) source;
            recyclerView = view.findViewById(R.id.recyclerView);
            mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }

        // Only the RecyclerView is checked; a missing swipeLayout would fail on the next line
        // instead.
        if (recyclerView == null) {
            throw new RuntimeException("recyclerView初始化失败，请检查默认id是否为@id/recyclerView");
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }


    @Override
    protected void enablePullRefresh() {
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void disablePullRefresh() {
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void enablePullLoad() {
        adapter.setEnableLoadMore(true);
    }

    @Override
    protected void disablePullLoad() {
        // Load-more is ended through the adapter's loadMoreEnd rather than switched off.
        adapter.loadMoreEnd();
    }

    @Override
    protected void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void stopLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    protected void onLoadEnd(boolean isRefresh, boolean haveMoreData, boolean isSinglePage) {
        // Runs before the base call: after a refresh load-more is enabled again, undoing the
        // disable in onRefresh, and the base may then end it when there is no more data.
        if (isRefresh) {
            enablePullLoad();
        }
        super.onLoadEnd(isRefresh, haveMoreData, isSinglePage);
    }

    @Override
    public RecyclerView getView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        System.out.println("RecyclerPullToRefresh.onRefresh");
        // Load-more is switched off while a refresh runs, so the two cannot overlap; onLoadEnd
        // turns it back on.
        adapter.setEnableLoadMore(false);
        action.onRefresh();
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        // recyclerView is passed to the adapter here, so initView must have run before setAdapter.
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                action.onLoadMore();
            }
        }, recyclerView);

    }
}
