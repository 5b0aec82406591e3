package com.ralrilin.community.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.ui.feed.FeedDetailPresenter;
import com.ralrilin.community.ui.user.adapter.HotUserListAdapter;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

/**
 * 人气榜与感谢列表
 */
public class HotUserActivity extends BaseActivity<UserEventPresenter> implements UIDataListener<HotUserModel.DataBean> {

    RefreshLvLayout mRefreshLayout;
    ListView mListView;
    View mBaseView;

    private HotUserListAdapter mAdapter;
    private int page = 1;

    private boolean isLastPage;
    TextView tvTitle;
    UserEventPresenter userEventPresenter;

    FeedDetailPresenter feedDetailPresenter;
    private int type; //0：人气榜，1：感谢列表
    private int feedId;

    public static void newInstance(Context context) {
        LaunchUtil.launchActivity(context, HotUserActivity.class, new Bundle());
    }

    public static void newInstance(Context context, int type, int feedId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("feedId", feedId);
        LaunchUtil.launchActivity(context, HotUserActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_hot_user");
    }

    @Override
    public void initView() {
        type = getIntent().getExtras().getInt("type");

        mRefreshLayout = findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = findViewById(ResFinder.getId("ml_comm_baseview"));
        tvTitle = findViewById(ResFinder.getId("tv_title"));

        setTitleText(tvTitle, type == 0 ? "人气榜" : "感谢列表");
        mBaseView.setVisibility(View.GONE);

        mAdapter = new HotUserListAdapter(HotUserActivity.this, type);
        mListView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);

                getHotUserListTask(false, 1);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    getHotUserListTask(false, page + 1);
                }
            }
        });

        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo info = mAdapter.getListItem(position);
                UserInfoActivity.newInstance(HotUserActivity.this, info.getId());
            }
        });

    }

    @Override
    public void initData() {
        if (type == 0)
            userEventPresenter = new UserEventPresenter(this);
        else if (type == 1) {
            feedId = getIntent().getExtras().getInt("feedId");
            feedDetailPresenter = new FeedDetailPresenter();
        }
        getHotUserListTask(true, 1);
    }

    public void getHotUserListTask(boolean isLoadCache, int page) {

        if (type == 0)
            userEventPresenter.getHotUserListTask(isLoadCache, page, this);
        else if (type == 1) {
            feedDetailPresenter.getRewardList(this, isLoadCache, page, feedId, this);
        }
    }

    @Override
    public void onDataChanged(HotUserModel.DataBean dataBean) {
        if (dataBean != null) {

            page = dataBean.getPageNumber();
            isLastPage = dataBean.isLastPage();

            if (dataBean.isFirstPage()) {
                mAdapter.clear();
            }
            mAdapter.add(dataBean.getList());
            mAdapter.notifyDataSetChanged();

        }

        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);

        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorHappened(int code, String errorMessage) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }

}
