/*
 * Shows a paged list of replies addressed to the current user, fetched by MsgEventPresenter with
 * this fragment as the callback. Pull-to-refresh reloads page 1; reaching the end loads the next
 * page until the server reports the last one. Tapping a reply fetches the full feed by id through
 * FeedDetailPresenter and opens FeedDetailActivity only if that request succeeds with data. Setup
 * also asks the presenter to clear the reply-to-me unread count. initView creates the adapter that
 * initData's first response fills.
 */
package com.ralrilin.community.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.base.BaseFragment;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.FeedDetailPresenter;
import com.ralrilin.community.ui.user.adapter.ReplyListAdapter;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.FeedInfoModel;
import com.ralrilin.core.bean.ReplyMeMsgModel;

import org.wordpress.android.editor.ResFinder;

public class ReplyMeMsgFragment extends BaseFragment<MsgEventPresenter> implements UIDataListener<ReplyMeMsgModel.DataBean> {

    RefreshLvLayout mRefreshLayout;
    ListView mListView;
    View mBaseView;

    private ReplyListAdapter mAdapter;
    /**
     * Holds the page number last reported by the server; the next load asks for this plus one.
     */
    private int page = 1;
    private boolean isLastPage;

    /**
     * A presenter of its own, created in initData; getMsgListTask depends on it already existing.
     */
    MsgEventPresenter msgEventPresenter;
    /**
     * Created on the first tap and reused for every later one.
     */
    FeedDetailPresenter feedPresenter;

    public static ReplyMeMsgFragment newInstance() {
        ReplyMeMsgFragment fragment = new ReplyMeMsgFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_reply_msg_fragment");
    }

    @Override
    public void initView(View parentView) {
        mRefreshLayout = parentView.findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = parentView.findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = parentView.findViewById(ResFinder.getId("ml_comm_baseview"));
        // Hidden until the first response or error decides whether the list is empty.
        mBaseView.setVisibility(View.GONE);

        mAdapter = new ReplyListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // Refresh passes false for isRefresh, while the first load in initData passes
                // true.
                getMsgListTask(false, 1);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The loading state is set only while more pages remain, when a request goes
                // out for page number + 1.
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    getMsgListTask(false, page + 1);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReplyMeMsgModel.DataBean.ListBean listBean = mAdapter.getListItem(position);
                if (listBean != null) {
                    // The list row carries only the feed id, so the full feed is fetched before
                    // the detail screen can open.
                    getFeedDetailTask(listBean.getFeedId());
                }
            }
        });
    }

    private void getFeedDetailTask(int feedId) {
        if (feedPresenter == null) {
            feedPresenter = new FeedDetailPresenter();
        }
        feedPresenter.getFeedDetail(getActivity(), feedId, new UIDataListener<FeedInfoModel>() {
            @Override
            public void onDataChanged(FeedInfoModel response) {

                // A failed status or missing data opens nothing, and errors are ignored below, so
                // a tap can end with no visible result.
                if (response != null && response.isStatus()) {
                    if (response.getData() != null) {
                        FeedDetailActivity.newInstance(getActivity(), response.getData());
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        msgEventPresenter = new MsgEventPresenter(getActivity());
        getMsgListTask(true, 1);
        // The unread count is cleared right after the first request is sent, without waiting for
        // its response.
        msgEventPresenter.clearReplyMeUnReadMsg();
    }

    public void getMsgListTask(boolean isRefresh, int page) {
        msgEventPresenter.getReplyMeMsgListTask(isRefresh, page, this);
    }

    @Override
    public void onDataChanged(ReplyMeMsgModel.DataBean response) {
        if (response != null) {
            // E.g. a response with pageNumber 2 that is not the last page makes the next onLoad
            // request page 3.
            page = response.getPageNumber();
            isLastPage = response.isLastPage();
            // A first page replaces the rows, so a refresh does not duplicate them.
            if (response.isFirstPage()) {
                mAdapter.clear();
            }
            mAdapter.add(response.getList());
            mAdapter.notifyDataSetChanged();
        }
        // Both indicators are cleared whichever one was on, and also when the response is null.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        // The empty view shows whenever no rows are held, including after a null response.
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        // Rows already loaded are kept on error; only the indicators and empty view change.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }
}
