/*
 * Shows a paged list of feeds for one user, either the user's posts (type 0) or collected feeds
 * (type 1), fetched through FeedListPresenter, which answers through onDataChanged or
 * onErrorHappened. Pull-to-refresh asks for page 1; reaching the list end asks for the page after
 * the last one received, until the server reports the last page. EventBus events insert, replace
 * or remove single feeds in place. setCurrentUser must be called before initData sends the first
 * request, and setOnAnimationResultListener before initView, or the scroll listener is never
 * installed.
 */
package com.ralrilin.community.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrilin.community.base.BaseFragment;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.FeedListContract;
import com.ralrilin.community.ui.feed.FeedListPresenter;
import com.ralrilin.community.ui.feed.adpater.FeedListAdapter;
import com.ralrilin.community.util.DensityUtils;
import com.ralrilin.community.view.widget.listview.Listeners;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.bean.BaseBean;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.ResFinder;

public class PostedFeedsFragment extends BaseFragment<FeedListPresenter> implements FeedListContract.ListView {

    ListView mFeedsListView;
    RefreshLvLayout mRefreshLayout;
    View mBaseView;

    private FeedListAdapter mAdapter;

    private int mUserId;
    /**
     * Holds the page number last reported by the server, not the one last requested.
     */
    private int page = 1;
    private boolean isLastPage;
    /**
     * Receives the server's total row count on every successful page.
     */
    private Listeners.OnResultListener countListener = null;

    public interface OnDeleteListener {
        void onDelete(BaseBean baseBean);
    }

    private OnDeleteListener mDeleteListener;

    private Listeners.OnResultListener mListener = null;
    /**
     * 0 requests the user's own posts, 1 the collected feeds; any other value sends no request at
     * all.
     */
    private int type;

    public void setOnResultListener(Listeners.OnResultListener onResultListener) {
        this.countListener = onResultListener;
    }

    public static PostedFeedsFragment newInstance() {
        return new PostedFeedsFragment();
    }

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_refresh_layout");
    }

    @Override
    public void initView(View parentView) {

        mRefreshLayout = parentView.findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mFeedsListView = parentView.findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = parentView.findViewById(ResFinder.getId("ml_comm_baseview"));
        EventBus.getDefault().register(this);

        // The listener is checked only once, here, so setting it after initView has no effect.
        if (mListener != null) {
            mRefreshLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {
                @Override
                public void onResult(int i) {
                    int firstVisiblePosition = mFeedsListView.getFirstVisiblePosition();
                    int headerViewsCount = mFeedsListView.getHeaderViewsCount();
                    // && binds tighter than ||: direction 1 is forwarded whenever the first
                    // visible row is at or past the headers, direction 0 only when it is exactly
                    // the first data row; e.g. with one header, 0 passes only at
                    // firstVisiblePosition 1.
                    if (i == 1 && firstVisiblePosition >= headerViewsCount || i == 0 && firstVisiblePosition == headerViewsCount) {
                        mListener.onResult(i);
                    }
                }
            });
        }

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // Refresh passes false for isRefresh, while the first load in initData passes
                // true.
                getFeedsTask(false, 1);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // No request goes out once the last page has arrived, and the loading indicator is
                // not turned on.
                if (!isLastPage) {
                    mRefreshLayout.setLoading(true);
                    getFeedsTask(false, page + 1);
                }
            }
        });

        // A 6 dp gap between rows, converted to pixels for the current screen density.
        mFeedsListView.setDividerHeight(DensityUtils.dp2px(getActivity(), 6));
    }

    private void getFeedsTask(boolean isRefresh, int page) {
        if (type == 0) {
            // The presenter takes the user id as a string.
            mPresenter.getMyFeedsTask(isRefresh, page, mUserId + "");
        } else if (type == 1) {
            mPresenter.getCollectFeedsTask(isRefresh, page);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new FeedListAdapter(getActivity());
        mFeedsListView.setAdapter(mAdapter);

        getFeedsTask(true, 1);

        mFeedsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedInfo item = mAdapter.getListItem(position);
                // Positions whose item is null open nothing.
                if (item != null) {
                    FeedDetailActivity.newInstance(getContext(), item);
                }
            }
        });
    }

    public void setCurrentUser(int userId, int type) {
        mUserId = userId;
        this.type = type;
    }

    @Override
    public void onDataChanged(FeedModel.DataBean datas) {
        if (datas != null) {
            // The next load asks for this number plus one; e.g. a response with pageNumber 3 makes
            // onLoad request page 4.
            page = datas.getPageNumber();
            isLastPage = datas.isLastPage();
            if (countListener != null) {
                countListener.onResult(datas.getTotalRow());
            }
            // A first page replaces the list instead of appending, so a refresh does not duplicate
            // rows.
            if (datas.isFirstPage()) mAdapter.clear();
            mAdapter.add(datas.getList());
            mAdapter.notifyDataSetChanged();
        }
        // Both indicators are cleared whatever started the request, and also when datas is null.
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
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        // On error the rows already loaded are kept; only the empty view is recomputed.
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void setOnAnimationResultListener(Listeners.OnResultListener onAnimationResultListener) {
        mListener = onAnimationResultListener;
    }

    public void executeScrollToTop() {
        // Scrolls only when more than ten rows are above the first visible one; nearer the top it
        // does nothing.
        if (mFeedsListView.getFirstVisiblePosition() > 10) {
            mFeedsListView.smoothScrollToPosition(0);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent<FeedInfo> event) {
        if (event == null) return;
        FeedInfo target = event.t;
        // 0: insert at top, 1: replace, 2: remove
        if (event.type == 0) {
            // Inserts the feed at index 0; types other than 0, 1 and 2 change nothing but still
            // notify the adapter.
            mAdapter.add(target, 0);
        } else if (event.type == 1) {
            mAdapter.replace(target);
        } else if (event.type == 2) {
            mAdapter.remove(target);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView, so the fragment stops getting events once its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
