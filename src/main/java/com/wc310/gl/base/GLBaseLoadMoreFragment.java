/*
 * Drives a paged list screen whose pull gestures arrive through a PullToRefresh helper, which is
 * XListPullToRefresh unless getPullToRefresh is overridden. onRefresh and onLoadMore set
 * pageNumber and call the subclass's requestData. afterRequest then turns the response into a list
 * of T, found from the class's generic type argument, and replaces or extends dataList. It binds
 * the adapter and lets onLoadEnd tell the helper whether another page may follow. tempPageNumber
 * keeps the last page that loaded, so a failed request puts pageNumber back.
 */
package com.wc310.gl.base;

import android.content.Context;

import com.wc310.gl.base.model.Model;
import com.wc310.gl.base.model.Ok;
import com.zentarex.common.widget.XListView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 刷新框架
 */

@Deprecated
public abstract class GLBaseLoadMoreFragment<T extends Model> extends GLBaseFragment implements XListView.IXListViewListener, PullToRefresh.Action {

    @Deprecated
    protected XListView listView;

    @Deprecated
    protected BaseLoadMoreAdapter<T> adapter;

    /**
     * One-based page index that requestData implementations read; onRefresh resets it and
     * onLoadMore advances it.
     */
    protected int pageNumber = 1;

    /**
     * Page size used by isHaveMoreData to decide whether the last response filled every page so
     * far.
     */
    protected int pageSize = 10;

    /**
     * When true, onLoadEnd has the helper disable load-more after every load, whatever the data
     * count.
     */
    protected boolean isSinglePage;

    /**
     * 是否加载更多
     */
    private boolean isLoadMore;

    /**
     * Backing list handed to createAdapter and changed in place, so notifyDataSetChanged is enough
     * to show new rows.
     */
    protected List<T> dataList = new ArrayList<>();

    protected PullToRefresh pullToRefresh;

    /**
     * 临时的pageNumber
     */
    private int tempPageNumber = pageNumber;


    @Override
    protected void injectView() {
        super.injectView();
        // initView must run first, because it is what finds the list view that getView returns.
        getPullToRefresh().initView(view);
        listView = getPullToRefresh().getView();
    }

    /**
     * Created lazily, so the helper exists once injectView or any other caller reaches this
     * method.
     */
    protected PullToRefresh getPullToRefresh() {
        if (pullToRefresh == null) {
            pullToRefresh = new XListPullToRefresh(this);
        }
        return pullToRefresh;
    }

    /**
     * 设置单页
     *
     * @param singlePage 默认false
     */
    protected void setSinglePage(boolean singlePage) {
        this.isSinglePage = singlePage;
    }


    public void disablePullRefresh() {
        // pullToRefresh exists only after getPullToRefresh has run, as injectView does.
        pullToRefresh.disablePullRefresh();
    }

    public void disablePullLoad() {
        pullToRefresh.disablePullLoad();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the response replaces the list instead of
        // extending it.
        pageNumber = 1;
        requestData();
        isLoadMore = false;
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        pageNumber++;
        requestData();
    }

    @Override
    public void afterRequest(Ok ok) {
        super.afterRequest(ok);
        hideIndicator();
        if (ok.isFail()) {
            // Rolls back to the last page that loaded, so the next load-more asks for the failed
            // page again. Example: page 2 loaded, load-more asks for 3 and fails, pageNumber
            // returns to 2, and the next load-more asks for 3 again.
            pageNumber = tempPageNumber;
            showShortToast(ok.getMsg());
            onLoadEnd();
        } else {
            Object data = ok.data();
            // Reads T from the direct superclass's type argument, so this only works when the
            // concrete class extends GLBaseLoadMoreFragment with a concrete type, e.g. extends
            // GLBaseLoadMoreFragment<News>.
            Class<T> clazz = (Class<T>) (((ParameterizedType) getClass().getGenericSuperclass())).getActualTypeArguments()[0];

            List<T> list = null;
            // A List payload is parsed with list and a Map payload with pageList; any other
            // payload leaves list null and is handled as empty.
            if (data instanceof List) {
                list = ok.list(clazz);
            } else if (data instanceof Map) {
                list = ok.pageList(clazz);
            }

            if (list != null && list.size() > 0) {
                if (!isLoadMore) {
                    dataList.clear();
                }

                addObjects(list);
            } else {
                // A refresh clears the old rows even when it returns nothing, while an empty
                // load-more keeps what is shown.
                if (!isLoadMore) {
                    dataList.clear();
                }
            }

            setAdapterIfNeed();
            onLoadEnd();
            // Only a successful response moves the rollback point forward.
            tempPageNumber = pageNumber;
        }
    }

    protected void setAdapterIfNeed() {

        // The adapter is created once, on the first successful response, around dataList itself.
        if (adapter == null) {
            adapter = createAdapter(getContext(), dataList);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    protected void addObjects(List<T> objects) {
        dataList.addAll(objects);
    }

    protected void showEmptyView() {

    }

    protected void hideEmptyView() {

    }


    public void onLoadEnd() {
        pullToRefresh.onLoadEnd(!isLoadMore, isHaveMoreData(), isSinglePage);

        // The empty view shows whenever no rows remain; it is hidden only after a refresh, since a
        // load-more with rows cannot have been empty before.
        if (dataList.size() == 0) {
            showEmptyView();
        } else if (!isLoadMore) {
            hideEmptyView();
        }

    }

    /**
     * 是否有更多的数据
     */
    private boolean isHaveMoreData() {
        if (dataList.isEmpty()) {
            return false;
        }

        // More data is assumed when every page so far was full. Example: pageSize 10, pageNumber
        // 2, 20 rows gives true; 15 rows gives false.
        return dataList.size() >= pageSize * pageNumber;
    }

    @Deprecated
    public BaseLoadMoreAdapter<T> createAdapter(final Context context, List<T> list) {
        // Returns null unless overridden, and setAdapterIfNeed passes the result straight to the
        // list view.
        return null;
    }

    public abstract void requestData();

    public int getListViewResId() {
        return 0;
    }


}
