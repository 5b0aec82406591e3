/*
 * Adapts an XListView to the PullToRefresh contract, with the view acting as its own listener and
 * passing pull-to-refresh and load-more straight to the Action. initView turns on refresh,
 * load-more and auto-load and stamps an initial refresh time. After each finished refresh,
 * onLoadEnd updates that time.
 */
package com.wc310.gl.base;

import android.app.Activity;
import android.view.View;

import com.zentarex.common.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zuo.biao.library.R;

@Deprecated
public class XListPullToRefresh extends PullToRefresh implements XListView.IXListViewListener {

    private XListView listView; // 视图

    public XListPullToRefresh(Action action) {
        super(action);
    }

    @Override
    public void initView(Object source) {
        if (source instanceof Activity) {
            // The list is found by the fixed id listView, from either an Activity or an inflated
            // View.
            listView = ((Activity) source).findViewById(R.id.listView);
        } else if (source instanceof View) {
            listView = ((View) source).findViewById(R.id.listView);
        }

        // Fails at once with a hint about the expected id, rather than failing later on a null
        // list.
        if (listView == null) {
            throw new RuntimeException("XListView初始化失败，请检查默认id是否为@id/listView");
        }

        // XListView
        listView.setPullRefreshEnable(true);// 刷新
        listView.setPullLoadEnable(true);// 加载更多.
        listView.setAutoLoadEnable(true);// 自动加载更多
        listView.setXListViewListener(this);

        // 最初刷新时间
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    @Override
    protected void enablePullRefresh() {
        listView.setPullRefreshEnable(true);
    }

    @Override
    protected void disablePullRefresh() {
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void enablePullLoad() {
        listView.setPullLoadEnable(true);
    }

    @Override
    protected void disablePullLoad() {
        listView.setPullLoadEnable(false);
        // Disabling also turns off the auto-load that initView enabled; enablePullLoad restores
        // only pull load.
        listView.setAutoLoadEnable(false);
    }

    @Override
    protected void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    protected void stopLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    protected void onLoadEnd(boolean isRefresh, boolean haveMoreData, boolean isSinglePage) {
        // The base first stops the indicator and sets load-more on or off; then a finished refresh
        // stamps the current time.
        super.onLoadEnd(isRefresh, haveMoreData, isSinglePage);
        if (isRefresh) {
            listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
            listView.isRefreshFinish = true;
        }
    }

    @Override
    public XListView getView() {
        return listView;
    }

    @Override
    public void onRefresh() {
        action.onRefresh();
    }

    @Override
    public void onLoadMore() {
        action.onLoadMore();
    }
}
