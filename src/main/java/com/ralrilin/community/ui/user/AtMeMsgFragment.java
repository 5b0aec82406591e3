/*
 * Shows a paged list of at-me messages that it loads through MsgEventPresenter, which reports back
 * through the UIDataListener callbacks. initData loads page 1 with the cache flag set and clears
 * the unread count. Pull-to-refresh asks for page 1 again, and load-more asks for the page after
 * the last one returned, until the server reports the last page. onDataChanged replaces the list
 * on a first page and appends otherwise. Both callbacks stop the refresh and load indicators and
 * show the empty view when no items remain. Tapping an item that has a feed opens that feed's
 * detail.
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
import com.ralrilin.community.ui.user.adapter.AtMeMsgListAdapter;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.AtMeMsgModel;

import org.wordpress.android.editor.ResFinder;

public class AtMeMsgFragment extends BaseFragment<MsgEventPresenter> implements UIDataListener<AtMeMsgModel.DataBean> {

    RefreshLvLayout mRefreshLayout;
    ListView mListView;
    View mBaseView;

    private AtMeMsgListAdapter mAdapter;
    MsgEventPresenter msgEventPresenter;

    /**
     * Holds the page number from the last response rather than a local counter; load-more asks for
     * page + 1.
     */
    private int page=1;
    /**
     * False until the first response arrives, so a load before then asks for page 2.
     */
    private boolean isLastPage;

    public static AtMeMsgFragment newInstance() {
        AtMeMsgFragment fragment = new AtMeMsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_reply_msg_fragment");
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = view.findViewById( ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = view.findViewById( ResFinder.getId("ml_comm_user_listview"));
        mBaseView = view.findViewById(ResFinder.getId("ml_comm_baseview"));
        // The empty view stays hidden until a callback finds the adapter empty.
        mBaseView.setVisibility(View.GONE);

        mAdapter = new AtMeMsgListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // Passes false for isCache, unlike the first load in initData.
                getMsgListTask(false,1);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    getMsgListTask(false,page+1);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AtMeMsgModel.DataBean.ListBean item = mAdapter.getListItem(position);
                // Items without a feed are ignored on tap.
                if (item != null && item.getFeed()!=null) {
                    FeedDetailActivity.newInstance(getContext(), item.getFeed());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // getMsgListTask uses this presenter, so initData must run before any refresh or load
        // callback fires.
        msgEventPresenter =new MsgEventPresenter(getActivity());

        getMsgListTask(true,1);
        // The unread count is cleared when the list is requested, not when the request succeeds.
        msgEventPresenter.clearAtMeUnReadMsg();
    }

    public void getMsgListTask(boolean isCache, int pageIndex) {
        msgEventPresenter.getAtMeMsgListTask(isCache,pageIndex, this);
    }

    @Override
    public void onDataChanged(AtMeMsgModel.DataBean dataBean) {
        if (dataBean != null) {
            page = dataBean.getPageNumber();
            isLastPage = dataBean.isLastPage();
            // A first page replaces the current items, so a refresh does not duplicate them.
            if (dataBean.isFirstPage()) {
                mAdapter.clear();
            }
            mAdapter.add(dataBean.getList());
            mAdapter.notifyDataSetChanged();
        }
        // The indicators are stopped even when dataBean is null.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        // On error the items already shown are kept; the empty view appears only if there are
        // none.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }
}
