/*
 * Paged list screen. A PullToRefresh provides the list view; it is XListPullToRefresh unless a
 * subclass supplies another. Refresh resets to page 1 and load-more moves to the next page, and
 * both call the subclass's requestData. afterRequest parses the Ok into items of type T, replaces
 * or appends them in dataList, then creates or refreshes the adapter and tells the pull control
 * whether more pages exist. An empty view appears when there is no data, and on failure the page
 * number rolls back to the last successful one.
 */
package com.wc310.gl.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.wc310.gl.base.model.Model;
import com.wc310.gl.base.model.Ok;
import com.zentarex.common.widget.XListView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zuo.biao.library.R;
import zuo.biao.library.util.ScreenUtil;

@Deprecated
public abstract class GLBaseLoadMoreActivity<T extends Model> extends GLBaseActivity implements PullToRefresh.Action {

    @Deprecated
    protected XListView listView;
    @Deprecated
    protected View emptyView;
    @Deprecated
    protected BaseLoadMoreAdapter<T> adapter;
    /**
     * Created in the constructor and handed to the adapter, so clearing or appending here shows in
     * the list after notifyDataSetChanged.
     */
    protected List<T> dataList;

    protected int pageNumber = 1;
    protected int pageSize = 10;
    private boolean isLoadMore;

    protected boolean isSinglePage;
    /**
     * Last page number that loaded successfully; restored on failure so that a failed load-more
     * can retry the same page.
     */
    private int tempPageNumber = pageNumber;

    protected PullToRefresh pullToRefresh;

    public GLBaseLoadMoreActivity(){
        super();
        dataList = new ArrayList<>();
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        // beforeInitView runs before initView during onCreate, so listView is set by the time
        // subclass hooks run; getPullToRefresh creates the control lazily.
        getPullToRefresh().initView(this);
        listView = getPullToRefresh().getView();
    }

    protected PullToRefresh getPullToRefresh() {
        if (pullToRefresh == null) {
            pullToRefresh = new XListPullToRefresh(this);
        }
        return pullToRefresh;
    }

    @Deprecated
    protected View getEmptyView() {

        if (emptyView == null) {
            // Inflated and added to the root frame once; tapping it triggers a refresh.
            emptyView = inflater.inflate(R.layout.magic_empty_view, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(this), (int) ScreenUtil.fit(170));
            params.gravity = Gravity.CENTER;
            emptyView.setLayoutParams(params);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh();
                }
            });
            rootView.addView(emptyView);
        }

        return emptyView;
    }

    public void setSinglePage(boolean isSinglePage) {
        this.isSinglePage = isSinglePage;
    }

    /**
     * 禁止下拉刷新
     */
    public void disablePullRefresh() {
        // These two methods use the field directly, so they must be called after beforeInitView
        // has created pullToRefresh during onCreate.
        pullToRefresh.disablePullRefresh();
    }

    /**
     * 禁止上拉加载更多
     */
    public void disablePullLoad() {
        pullToRefresh.disablePullLoad();
    }

    @Override
    public void onRefresh() {
        System.out.println("GLBaseLoadMoreActivity.onRefresh");
        isLoadMore = false;
        pageNumber = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        pageNumber++;
        requestData();
    }

    /**
     * 自定义传参
     */
    public abstract void requestData();


    @Override
    public void afterRequest(Ok ok) {
        super.afterRequest(ok);
        hideIndicator();

        if (ok.isFail()) {
            // A failed load-more that had moved pageNumber from 2 to 3 is set back to 2 here.
            pageNumber = tempPageNumber;
            showShortToast(ok.getMsg());

            onLoadEnd();
            return;
        }

        List<T> list = null;
        Object data = ok.data();
        // Reads T from the direct superclass's type argument, so the concrete class must extend
        // GLBaseLoadMoreActivity with a concrete type, such as GLBaseLoadMoreActivity<News>.
        Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A List payload is parsed as plain items, and a Map payload as a paged result; any other
        // payload leaves list null.
        if (data instanceof List) {
            list = ok.list(cls);
        } else if (data instanceof Map) {
            list = ok.pageList(cls);
        }

        // A refresh clears old items whether or not results came back, so a refresh that returns
        // nothing empties the list; a load-more with no results keeps what is shown.
        if (list != null && list.size() > 0) {
            if (!isLoadMore) {
                dataList.clear();
            }

            addObjects(list);
        } else {
            if (!isLoadMore) {
                dataList.clear();
            }
        }

        setAdapterIfNeed();
        onLoadEnd();

        // Recorded only after a successful response, which is the value the failure branch
        // restores.
        tempPageNumber = pageNumber;

    }

    protected void setAdapterIfNeed() {

        if (adapter == null) {
            adapter = createAdapter(this, dataList);
            listView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

    }

    @Deprecated
    protected BaseLoadMoreAdapter<T> createAdapter(Context con, List<T> data) {
        return null;
    }

    protected void addObjects(List<T> list) {
        dataList.addAll(list);
    }

    public void onLoadEnd() {

        // The first argument is true for a refresh, telling the control which loading state to
        // end.
        pullToRefresh.onLoadEnd(!isLoadMore, isHaveMoreData(), isSinglePage);

        if (dataList.size() == 0) {
            showEmptyView();
        } else {

            // The empty view is hidden only after a refresh, which is the only case in which it
            // could have been showing with data present.
            if (!isLoadMore) {
                hideEmptyView();
            }

        }
    }

    protected void showEmptyView() {
        getEmptyView().setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        getEmptyView().setVisibility(View.GONE);
    }

    /**
     * 判断是否有加载更多数据
     */
    private boolean isHaveMoreData() {
        // More pages are assumed only while every page so far was full. With pageSize 10 and
        // pageNumber 2, 20 items gives true, but 15 gives false, because the last page returned
        // fewer than 10.
        if (dataList.isEmpty())
            return false;
        else if (dataList.size() >= pageSize * pageNumber)
            return true;
        else
            return false;
    }

    /**
     * the listview resource id
     */
    public int getListViewResId() {
        return 0;
    }
}
