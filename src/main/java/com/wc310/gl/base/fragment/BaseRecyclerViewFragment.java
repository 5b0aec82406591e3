/*
 * Drives a paged, pull-to-refresh list inside a fragment. onRefresh resets pageNumber to 1 and
 * onLoadMore advances it; both call the subclass's requestData. afterRequest then parses the Ok
 * result and replaces or appends adapter data depending on isRefresh. pageNumber, tempPageNumber
 * and isRefresh are shared across these calls, so a failure restores the last good page and routes
 * to refresh or load-more failure handling. The adapter is built during construction, and
 * afterSetContentView later wires it to @id/recyclerView and @id/swipeLayout.
 */
package com.wc310.gl.base.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wc310.gl.base.GLBaseFragment;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.model.Ok;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import zuo.biao.library.R;

public abstract class BaseRecyclerViewFragment<T> extends GLBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;

    protected int pageNumber = 1;//页数
    protected int pageSize = 10;//每页个数
    /**
     * True while the pending request came from onRefresh, false for load-more; afterRequest,
     * setData and onFail all branch on it.
     */
    private boolean isRefresh;
    /**
     * Last page that loaded successfully, copied back into pageNumber on failure.
     */
    private int tempPageNumber = pageNumber;
    //Adapter在构造时创建
    protected BaseQuickAdapter<T, MViewHolder> mAdapter = createAdapter();

    //Data
    //--------------------------------------------------------------------------------------------------------------------------------

    public abstract void requestData();
    /**
     * Called from a field initializer while this object is still being constructed, so subclass
     * fields are at their default values when it runs.
     */
    protected abstract BaseQuickAdapter<T, MViewHolder> createAdapter();

    //初始化
    //--------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void afterSetContentView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Runs before the null check, so a subclass can locate or replace mRecyclerView itself.
        afterFindRecyclerView();
        if(mRecyclerView == null) {
            throw new RuntimeException("Is @id/recyclerView in your layout xml? Recommend <include layout=\"@layout/magic_recycler_view\"/>");
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initRefreshLayout();
        initAdapter();
    }
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }
    private void initAdapter() {
        // Binds the load-more trigger to this RecyclerView, so reaching the end calls onLoadMore.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        beforeRecyclerViewSetAdapter();
        // The no-data layout is the initial empty view, inflated into the RecyclerView's parent.
        mAdapter.setEmptyView(getEmptyViewResId(), (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
    }

    //HTTP
    //--------------------------------------------------------------------------------------------------------------------------------

    //刷新
    @Override
    public void onRefresh() {
        // The loading view appears only when nothing is shown, so a refresh over existing rows or
        // headers keeps them visible.
        if (mAdapter.getData().size() == 0 && mAdapter.getHeaderLayoutCount() == 0) {
            showEmptyView(getLoadingViewResId());
        }
        isRefresh = true;
        pageNumber = 1;
        // Load-more is switched off during a refresh so the two requests cannot overlap;
        // afterRequest or refreshFail turns it back on.
        mAdapter.setEnableLoadMore(false);
        requestData();
    }

    //更多
    public void onLoadMore() {
        isRefresh = false;
        pageNumber = pageNumber + 1;
        requestData();
    }
    @Override
    public void afterRequest(Ok ok) {
        hideIndicator();
        if (ok.isFail()) {
            // Undoes onRefresh's reset or onLoadMore's increment, so the next attempt repeats the
            // failed page.
            pageNumber = tempPageNumber;
            showShortToast(ok.getMsg());
            BaseRecyclerViewFragment.this.onFail();
            return;
        } else {
            List<T> list = parseList(ok);
            setData(isRefresh, list);
            if (isRefresh) {
                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        tempPageNumber = pageNumber;
    }

    protected List<T> parseList(Ok ok) {
        Object data = ok.data();
        List<T> list = null;
        // T comes from the runtime class's direct generic superclass, so the concrete fragment
        // must extend this class, or a subclass such as RecyclerViewFragment, with a concrete type
        // argument; otherwise this cast throws.
        Class<T> modelClass = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        if (data instanceof List) {
            list = ok.list(modelClass);
        } else if(data instanceof Map) {
            list = ok.pageList(modelClass);
        }
        // Returns null when data is neither a List nor a Map; setData counts that as zero items.
        return list;
    }

    private void setData(boolean isRefresh, List data) {
        final int size = (data == null ) ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces all rows, and zero rows with no header shows the no-data view.
            mAdapter.setNewData(data);
            if(size == 0 && mAdapter.getHeaderLayoutCount() == 0) showEmptyView(getEmptyViewResId());
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Example with pageSize 10: page 3 returning 4 items ends load-more and shows the no-more
        // toast, while a full page of 10 calls loadMoreComplete so the next scroll can load page
        // 4. A refresh returning 0 rows also reaches the toast.
        if (size < pageSize) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
            showNoMoreDataToast();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /** 显示没有更多数据提示
     */
    protected void showNoMoreDataToast() {
        Toast.makeText(getContext(), "没有更多数据了~", Toast.LENGTH_SHORT).show();
    }

    //加载失败
    private void onFail() {
        // isRefresh still holds the value set by the request that failed.
        if (isRefresh) {
            refreshFail();
        } else {
            loadMoreFail();
        }
    }
    private void refreshFail() {
        // Re-enables the load-more that onRefresh disabled, stops the refresh spinner and shows
        // the failure layout.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        showEmptyView(getFailureViewResId());
    }
    private void loadMoreFail() {
        mAdapter.loadMoreFail();
    }
    private void showEmptyView(int viewId) {
        mAdapter.setEmptyView(viewId, (ViewGroup) mRecyclerView.getParent());
        // Passes the layout id used and the inflated empty view to the subclass hook.
        afterSetEmptyView(viewId, mAdapter.getEmptyView());
    }

    //Item事件
    //--------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {}
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true marks long clicks as handled; subclasses override these methods to react.
        return true;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {}
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return true;
    }

    //接口
    //--------------------------------------------------------------------------------------------------------------------------------

    public int EMPTY_LOADING_VIEW = getLoadingViewResId();
    /**
     * These fields are filled during construction by calling the overridable getters, so a
     * subclass override runs before the subclass's own fields are initialized.
     */
    public int EMPTY_NO_DATA_VIEW = getEmptyViewResId();
    public int EMPTY_FAILURE_VIEW = getFailureViewResId();
    /** 没有数据时显示
     */
    public int getEmptyViewResId() {
        return R.layout.magic_empty_view;
    }
    /** 加载中时显示
     */
    public int getLoadingViewResId() {
        return R.layout.magic_loading_view;
    }
    /** 请求失败时显示
     */
    public int getFailureViewResId() {
        return R.layout.magic_failure_view;
    }
    /**
     * Hooks with empty defaults that run after the RecyclerView lookup, before the adapter is
     * attached, and after each empty-view change.
     */
    protected void afterFindRecyclerView() {}
    protected void beforeRecyclerViewSetAdapter() {}
    protected void afterSetEmptyView(int viewId, View emptyView) {}


    //Overload
    //--------------------------------------------------------------------------------------------------------------------------------

    /** 显示请等待
     */
    @Override
    public void showIndicator() {}

    /** 隐藏请等待
     */
    @Override
    public void hideIndicator() {}
}
