/*
 * Shows a paged list of system messages, fetched by MsgEventPresenter with this fragment as the
 * callback, in the same layout the reply list uses. Pull-to-refresh reloads page 1; reaching the
 * end loads the next page until the server reports the last one. Setup also asks the presenter to
 * clear the system unread count. Rows have no click handling. initView creates the adapter, and
 * initData creates the presenter that getMsgListTask needs.
 */
package com.ralrilin.community.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.base.BaseFragment;
import com.ralrilin.community.ui.user.adapter.SystemMsgListAdapter;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.SystemMsgModel;

import org.wordpress.android.editor.ResFinder;

public class SystemMsgFragment extends BaseFragment<MsgEventPresenter> implements UIDataListener<SystemMsgModel.DataBean> {

    RefreshLvLayout mRefreshLayout;
    ListView mListView;
    View mBaseView;

    /**
     * Holds the page number last reported by the server; the next load asks for this plus one.
     */
    private int page = 1;
    private boolean isLastPage;

    SystemMsgListAdapter mAdapter;

    /**
     * A presenter of its own, created in initData; calling getMsgListTask before that has no
     * presenter to use.
     */
    MsgEventPresenter msgEventPresenter;

    public static SystemMsgFragment newInstance() {
        SystemMsgFragment fragment = new SystemMsgFragment();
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

        mAdapter = new SystemMsgListAdapter(getActivity());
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
                // Loading is flagged only while more pages remain, when the next page, page
                // number + 1, is requested.
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    getMsgListTask(false, page + 1);
                }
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
        msgEventPresenter.clearSystemMeUnReadMsg();
    }

    public void getMsgListTask(boolean isRefresh, int page) {
        msgEventPresenter.getSystemMsgListTask(isRefresh, page, this);
    }

    @Override
    public void onDataChanged(SystemMsgModel.DataBean response) {
        if (response != null) {
            // E.g. a response with pageNumber 4 that is not the last page makes the next onLoad
            // request page 5.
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
