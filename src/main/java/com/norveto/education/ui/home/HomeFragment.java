/*
 * Shows the home feed as a ListView with a HomeHeadView as its header (banner, menu grid, hot/new
 * tabs, post button) and rows from a FeedListAdapter. Requests go through FeedListPresenter, which
 * answers through onDataChanged or onErrorHappened, and both end in stopView to clear the refresh
 * and load-more indicators. Pull-to-refresh, load-more and tab switches share page, feedType and
 * isLastPage, which are updated from each response. A "loginSuccess" string posted on EventBus
 * makes the header reload its data.
 */
package com.norveto.education.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.NetworkUtils;
import com.android.network.UIDataListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.FeedListPresenter;
import com.ralrilin.community.ui.feed.adpater.FeedListAdapter;
import com.ralrilin.community.ui.post.PostRichFeedActivity;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedModel;
import com.norveto.education.R;
import com.wc310.gl.base.GLBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends GLBaseFragment implements UIDataListener<FeedModel.DataBean>, AdapterView.OnItemClickListener {
    private FeedListAdapter mAdapter;
    private FeedListPresenter feedListPresenter;

    RefreshLvLayout mRefreshLayout;
    ListView mListView;
    View mBaseView;

    HomeHeadView headView;

    /**
     * Page number of the latest response; load-more asks for page + 1.
     */
    private int page = 1;
    private int orderType = 2;
    /**
     * 1 while the hot tab is selected and 0 for the new tab, which matches the header's default
     * hot selection.
     */
    private int feedType = 1;
    private boolean isLastPage;//是否是最后一页

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Unregistered in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        mRefreshLayout = findView(R.id.ml_comm_user_swipe_layout);
        mListView = findView(R.id.ml_comm_user_listview);
        mBaseView = findView(R.id.ml_comm_baseview);
        mBaseView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(this);

        // Header codes are 0 from the hot tab, 1 from the new tab and 3 from the post button. Tab
        // changes reload from page 1 with a progress display.
        headView = new HomeHeadView(getContext(), new ITransferObjListener<Integer>() {
            @Override
            public void onTransfer(Integer obj) {
                //点击item之后返回到homefragment
                if (obj == 0) {
                    feedType = 1;
                    //最热
                    getFeedListTask(true, 1, feedType);
                } else if (obj == 1) {
                    //最新
                    feedType = 0;
                    getFeedListTask(true, 1, feedType);
                }else if(obj==3){
                    PostRichFeedActivity.newInstance(HomeFragment.this.getActivity(),false,1);
                }
            }
        });
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(headView);
        mListView.setDividerHeight(0);

        mRefreshLayout.setupFooter(mListView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                headView.refreshView();//刷新head
                // Reloads the header data and the first page without a progress display, and the
                // list is replaced when the reply is marked as the first page.
                getFeedListTask(false, 1, feedType);
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Once the last page is reached no request is sent, so the footer stays idle.
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    getFeedListTask(false, page + 1, feedType);
                }
            }
        });

        mAdapter = new FeedListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        feedListPresenter = new FeedListPresenter();
        feedListPresenter.setContext(getContext());
        //页面初始化的时候就调用
        getFeedListTask(true, 1, feedType);
    }

    /**
     * With no network the request is skipped and the indicators are stopped, so a spinner does not
     * stay on. A user id of 0 is sent as an empty string; for example, id 42 is sent as "42".
     */
    private void getFeedListTask(boolean isDisplayProgress, int nextPageOffset, int feedFilterType) {
        if (NetworkUtils.isConnectedToNetwork(getContext())) {
            int userId = MLContext.getInstance(getContext()).getUserId();
            feedListPresenter.getFeedListTask(isDisplayProgress, nextPageOffset, userId == 0 ? "" : "" + userId, orderType, feedFilterType, this);
        } else {
            stopView();
        }
    }

    public void stopView() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onDataChanged(FeedModel.DataBean data) {
        // Null data still reaches stopView. A first page replaces the adapter contents and later
        // pages append. For example, pageNumber 3 sets page to 3, so the next load asks for 4.
        if (null != data) {
            page = data.getPageNumber();
            isLastPage = data.isLastPage();
            if (data.isFirstPage()) {
                mAdapter.clear();
            }
            mAdapter.add(data.getList());
            mAdapter.notifyDataSetChanged();
        }
        stopView();
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        stopView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the header view, hence the minus one: list row 1 is adapter item 0.
        FeedInfo feedInfo = mAdapter.getListItem(position - 1);
        if (null != feedInfo) {
            FeedDetailActivity.newInstance(getContext(), feedInfo);
        }
    }


    @Subscribe
    public void onEvent(String msg) {

        // Empty or null messages are ignored, and only "loginSuccess" reloads the header.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.equals("loginSuccess")) {
            headView.refreshView();
        }

    }


}
