/*
 * Base activity for a paged RecyclerView list with swipe refresh, built on BaseQuickAdapter.
 * onRefresh and the adapter's load-more listener set pageNumber and call the subclass's
 * requestData. afterRequest parses the response into a list of T and passes it to setData, which
 * replaces or appends rows and ends load-more when a page comes back short. On failure, pageNumber
 * goes back to the last good page, and the loading, empty or failure layout is shown through the
 * adapter's empty view. Intent extras can turn refresh and load-more off.
 */
package com.wc310.gl.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.model.Ok;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import zuo.biao.library.R;

/**
 * 基于 BaseQuickAdapter 和 RecyclerView 实现
 */
public abstract class BaseRecyclerViewActivity<T> extends GLBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, MViewHolder> mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isRefresh;
    protected int pageNumber = 1; // 页码
    protected int pageSize = 10;  // 每页数量

    /**
     * Last page that loaded; afterRequest restores pageNumber to it when a request fails.
     */
    private int tempPageNumber = pageNumber;

    protected BaseRecyclerViewActivity() {
        // Runs during construction, before subclass field initializers and before any view exists,
        // so createAdapter can rely on neither.
        mAdapter = createAdapter();
    }

    protected abstract BaseQuickAdapter<T, MViewHolder> createAdapter();

    @Override
    protected void afterSetContentView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        // The hook runs before the null check, so an override may set mRecyclerView itself.
        afterFindRecyclerView();
        if (mRecyclerView == null) {
            throw new RuntimeException("Is @id/recyclerView in your layout xml? Recommend <include layout=\"@layout/magic_recycler_view\"/>");
        }

        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initRefreshLayout();
        initAdapter();
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Refresh is on unless the starting Intent set enableRefresh to false through
        // setRefreshEnable.
        mSwipeRefreshLayout.setEnabled(enableRefresh());
    }

    private void initAdapter() {
        // The load-more listener is only registered when the Intent has not disabled load-more.
        if (enableLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore();
                }
            }, mRecyclerView);
        }

        beforeRecyclerViewSetAdapter();

        // The empty view is attached to the RecyclerView's parent before the adapter is set, so an
        // empty list shows it at once.
        mAdapter.setEmptyView(getEmptyViewResId(), (ViewGroup)mRecyclerView.getParent());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
    }


    @Override
    public void onRefresh() {
        // The loading layout replaces the empty view only when no rows and no headers are visible,
        // so a refresh over existing content keeps it on screen.
        if (mAdapter.getData().size() == 0 && mAdapter.getHeaderLayoutCount() == 0) {
            showEmptyView(getLoadingViewResId());
        }
        isRefresh = true;
        pageNumber = 1;
        mAdapter.setEnableLoadMore(false); // 避免刷新和加载更多同时进行
        requestData();
    }

    public void onLoadMore() {
        isRefresh = false;
        pageNumber++;
        requestData();
    }

    @Override
    public void afterRequest(Ok ok) {
        hideIndicator();
        if (ok.isFail()) {
            // Example: page 3 loads, load-more asks for 4 and fails, pageNumber returns to 3, and
            // the next load-more asks for 4 again.
            pageNumber = tempPageNumber;
            showShortToast(ok.getMsg());
            onFail();
        } else {
            List<T> list = parseList(ok);
            setData(isRefresh, list);

            if (isRefresh) {
                // Undoes the load-more switch-off from onRefresh and stops the swipe spinner.
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            tempPageNumber = pageNumber;
        }
    }

    protected List<T> parseList(Ok ok) {
        Object data = ok.data();
        // Works only when the concrete class extends BaseRecyclerViewActivity directly with a
        // concrete type argument; subclasses may override parseList.
        Class<T> clazz = (Class<T>) (((ParameterizedType) getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        List<T> list = null;
        if (data instanceof List) {
            list = ok.list(clazz);
        } else if (data instanceof Map) {
            list = ok.pageList(clazz);
        }
        return list;
    }

    private void setData(boolean isRefresh, List<T> list) {
        // A null list counts as zero rows.
        final int size = list == null ? 0 : list.size();
        if (isRefresh) {
            // A refresh replaces all rows; the empty layout is shown only when nothing came back
            // and no header would be visible.
            mAdapter.setNewData(list);
            if (size == 0 && mAdapter.getHeaderLayoutCount() == 0) {
                showEmptyView(getEmptyViewResId());
            }
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }

        // A page shorter than pageSize ends load-more, with isRefresh passed to loadMoreEnd.
        // Example: pageSize 10 and 7 rows ends it, and the toast shows; 10 rows only completes
        // this load.
        if (size < pageSize) { // 最后一页
            mAdapter.loadMoreEnd(isRefresh);
            showNoMoreDataToast();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    protected void showNoMoreDataToast() {
        Toast.makeText(this, "没有更多数据了~", Toast.LENGTH_SHORT).show();
    }

    private void onFail() {
        if (isRefresh) {
            refreshFail();
        } else {
            loadMoreFail();
        }
    }

    private void refreshFail() {
        // Load-more was switched off by onRefresh and is turned back on even though the refresh
        // failed.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        showEmptyView(getFailureViewResId());
    }

    private void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    private void showEmptyView(int resId) {
        // Swaps in the given layout and passes the inflated view to afterSetEmptyView, so
        // subclasses can wire up its children.
        mAdapter.setEmptyView(resId, (ViewGroup)mRecyclerView.getParent());
        afterSetEmptyView(resId, mAdapter.getEmptyView());
    }

    public int getLoadingViewResId() {
        return R.layout.magic_loading_view;
    }

    public int getEmptyViewResId() {
        return R.layout.magic_empty_view;
    }

    public int getFailureViewResId() {
        return R.layout.magic_failure_view;
    }

    public abstract void requestData();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns true so the long click counts as handled.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return true;
    }

    @Override
    public void showIndicator() {
    }

    @Override
    public void hideIndicator() {
    }

    /**
     * @param refreshEnable 是否允许刷新
     */
    public static void setRefreshEnable(Intent intent, boolean refreshEnable) {
        // Sets the flags that this activity reads back from its Intent on creation; both default
        // to true when absent.
        intent.putExtra("enableRefresh", refreshEnable);
    }

    /**
     * @param loadMoreEnable 是否允许加载
     */
    public static void setLoadMoreEnable(Intent intent, boolean loadMoreEnable) {
        intent.putExtra("enableLoadMore", loadMoreEnable);
    }

    private boolean enableRefresh() {
        return getIntent().getBooleanExtra("enableRefresh", true);
    }

    private boolean enableLoadMore() {
        return getIntent().getBooleanExtra("enableLoadMore", true);
    }

    /**
     * 在RecyclerView 初始化后执行一些操作
     */
    protected void afterFindRecyclerView() {

    }

    /**
     * 在RecyclerView 未绑定Adapter前执行一些操作，比如添加头部和HeaderView
     */
    protected void beforeRecyclerViewSetAdapter() {

    }

    /**
     * 在设置空布局后执行一些操作，针对空布局里有一些特殊的View和ViewGroup
     */
    protected void afterSetEmptyView(int resId, View emptyView) {

    }

}
