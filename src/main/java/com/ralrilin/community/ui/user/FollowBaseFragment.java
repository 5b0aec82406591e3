package com.ralrilin.community.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.base.BaseFragment;
import com.ralrilin.community.ui.feed.adpater.FriendListAdapter;
import com.ralrilin.community.view.widget.listview.Listeners;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.FriendsModel;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

public abstract class FollowBaseFragment extends BaseFragment implements UIDataListener<FriendsModel> {

    protected Listeners.OnResultListener mListener;
    View mBaseView;
    RefreshLvLayout mRefreshGvLayout;
    ListView mListView;
    public int mUserId;
    private FriendListAdapter mAdapter;
    public int page = 1;

    private boolean isLastPage;
    public UserEventPresenter userEventPresenter;

    /**
     * 用户动画接口
     */
    protected Listeners.OnResultListener mAnimationResultListener = null;

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_refresh_layout");
    }

    @Override
    public void initView(View view) {
        mRefreshGvLayout = view.findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = view.findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = view.findViewById(ResFinder.getId("ml_comm_baseview"));

        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshGvLayout.setRefreshing(true);
                getFriendsTask(false, 1);
            }
        });

        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    mRefreshGvLayout.setLoading(true);
                    getFriendsTask(false, FollowBaseFragment.this.page + 1);
                }

            }
        });

        if (mAnimationResultListener != null) {
            mRefreshGvLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {
                @Override
                public void onResult(int value) {

                    // 1: scrolling up, 0: scrolling down
                    int position = mListView.getFirstVisiblePosition();
                    if (value == 1 && position >= 0) {
                        mAnimationResultListener.onResult(1);
                    } else if (value == 0 && position == 0) {
                        mAnimationResultListener.onResult(0);
                    }
                }
            });
        }

        mListView.setBackgroundColor(ResFinder.getColor("ml_white_color"));

        mListView.setPadding((int) ResFinder.getDimen("ml_13_dp"), 0, 0, 0);
        try {
            mListView.setDivider(getResources().getDrawable(ResFinder.getResourceId(ResFinder.ResType.COLOR, "ml_divide_color")));
            mListView.setDividerHeight(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UserInfo info = mAdapter.getListItem(position);
                UserInfoActivity.newInstance(getActivity(), info.getId(), Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        userEventPresenter = new UserEventPresenter(getActivity());
        this.mAdapter = new FriendListAdapter(getActivity());
        this.mAdapter.type = 1;
        mListView.setAdapter(mAdapter);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        getFriendsTask(true, page);
    }


    abstract void getFriendsTask(boolean isRefresh, int page);


    /**
     * 设置动画接口
     */
    public void setOnAnimationResultListener(Listeners.OnResultListener listener) {
        this.mAnimationResultListener = listener;
    }

    /**
     * 设置总数回调
     */
    public void setOnResultListener(Listeners.OnResultListener listener) {
        this.mListener = listener;
    }

    public void executeScrollTop() {
        if (mListView.getFirstVisiblePosition() > (mListView.getCount() / 4)) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDataChanged(FriendsModel friendsModel) {
        try {
            if (friendsModel != null && friendsModel.getData() != null) {
                page = friendsModel.getData().getPageNumber();
                isLastPage = friendsModel.getData().isLastPage();

                if (mListener != null) {
                    mListener.onResult(friendsModel.getData().getTotalRow());
                }

                FriendsModel.DataBean data = friendsModel.getData();

                if (friendsModel.getData().isFirstPage()) {
                    mAdapter.clear();
                }

                if (data != null && data.getList() != null) mAdapter.add(data.getList());
                mAdapter.notifyDataSetChanged();

            }

            mRefreshGvLayout.setRefreshing(false);
            mRefreshGvLayout.setLoading(false);

            if (mAdapter.getCount() == 0) {
                mBaseView.setVisibility(View.VISIBLE);
            } else {
                mBaseView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onErrorHappened(int code, String errorMessage) {
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }
}
