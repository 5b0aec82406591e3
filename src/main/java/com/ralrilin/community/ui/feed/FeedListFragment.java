/*
 * Shows a paged, pull-to-refresh list of feeds for one topic type and opens a feed's detail screen
 * on tap. Loads go through getFeedListTask to FeedListPresenter, which reports back through
 * onDataChanged or onErrorHappened, and both of those clear the refresh and load indicators. The
 * topic type decides which header is added and whether the post button is shown. The fragment is
 * registered on EventBus between initView and onDestroyView, and onEvent inserts, replaces,
 * removes or re-pins feeds sent by other screens, such as the detail presenter.
 */
package com.ralrilin.community.ui.feed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.NetworkUtils;
import com.ralrilin.community.base.BaseFragment;
import com.ralrilin.community.ui.feed.adpater.FeedListAdapter;
import com.ralrilin.community.ui.post.PostRichFeedActivity;
import com.ralrilin.community.update.UpdateAgent;
import com.ralrilin.community.view.layout.BaseListHeadView;
import com.ralrilin.community.view.layout.DefaultHomeBannerView;
import com.ralrilin.community.view.layout.TopicsHeaderLayout;
import com.ralrilin.community.view.widget.listview.Listeners;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.ResFinder;

public class FeedListFragment extends BaseFragment<FeedListPresenter> implements AdapterView.OnItemClickListener, FeedListContract.ListView {

    View mBaseView;
    ImageView mPostBtn;
    public ListView mListView;
    RefreshLvLayout mRefreshGvLayout;

    protected Listeners.OnResultListener mAnimationResultListener = null;

    private FeedListAdapter mAdapter;
    private AnimPresenter animPresenter;
    /**
     * Holds the page number last reported by the server; load-more asks for page + 1.
     */
    private int page = 1;
    /**
     * Once the server reports the last page, load-more requests stop.
     */
    private boolean isLastPage;
    /**
     * Passed to the presenter with every load, and updated by the pin and unpin events in onEvent.
     */
    private BaseListHeadView bannerView;

    private int topicType = 1;
    private int orderType = 1;

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_fragment_feed_list");
    }

    TopicsHeaderLayout topicBanner;
    private boolean canPost = true;

    @Override
    public void initView(View parentView) {
        EventBus.getDefault().register(this);
        mPostBtn = parentView.findViewById(ResFinder.getId("iv_post"));
        mRefreshGvLayout = parentView.findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = parentView.findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = parentView.findViewById(ResFinder.getId("ml_comm_baseview"));

        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight((int) ResFinder.getDimen("ml_5_dp"));
        mRefreshGvLayout.setupFooter(mListView);
        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh asks for page 1 with refresh false, while the first load in
                // initData passes true.
                mRefreshGvLayout.setRefreshing(true);
                getFeedListTask(false, 1, orderType);
            }
        });

        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    mRefreshGvLayout.setLoading(true);
                    getFeedListTask(false, page + 1, orderType);
                }
            }
        });
        mAdapter = new FeedListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // Positive topic types other than 2 and 4 get a banner header, taken from UpdateAgent when
        // it supplies one and otherwise a DefaultHomeBannerView. Type -1 gets a
        // TopicsHeaderLayout, and every other type gets no header, which leaves bannerView null.
        if ((topicType > 0 && (topicType != 2 && topicType != 4))) {
            bannerView = UpdateAgent.getInstance().getListHeadView();
            if (bannerView == null) {
                bannerView = new DefaultHomeBannerView(getContext(), topicType);
            }

            mListView.addHeaderView(bannerView);
        } else if (topicType == -1) {
            topicBanner = new TopicsHeaderLayout(getContext());
            mListView.addHeaderView(topicBanner);
        }

        mPostBtn.setOnClickListener(new com.ralrilin.community.listeners.Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View view) {
                // Posting opens the editor only when getRecharge() returns 1; any other value
                // shows a hint instead.
                if (MLContext.getInstance(getContext()).getRecharge() != 1) {
                    showHint();
                    return;
                }

                PostRichFeedActivity.newInstance(getActivity(), false, topicType);
            }
        });

        // Only a listener set before initView runs is wired up. A result of 1 is forwarded while
        // the first visible position is at least 0, and a result of 0 is forwarded only when the
        // list is scrolled to the top.
        if (mAnimationResultListener != null) {
            mRefreshGvLayout.setOnScrollDirectionListener(new Listeners.OnResultListener() {
                @Override
                public void onResult(int result) {
                    int firstVisiblePosition = mListView.getFirstVisiblePosition();
                    if (result == 1 && firstVisiblePosition >= 0) {
                        mAnimationResultListener.onResult(1);
                    } else if (result == 0 && firstVisiblePosition == 0) {
                        mAnimationResultListener.onResult(0);
                    }
                }
            });
        }

        mBaseView.setVisibility(View.GONE);

        // Types 4, -1 and -2 hide the post button, and canPost = false also stops initData from
        // installing the touch animation.
        if (topicType == 4 ||
                topicType == -1 ||
                topicType == -2) {
            canPost = false;
            mPostBtn.setVisibility(View.GONE);

        }
    }

    @Override
    public void initData() {
        super.initData();
        getFeedListTask(true, 1, orderType);

        if (canPost) {
            onTouchEvent();
        }
    }

    /**
     * Runs the post button animation on touches while the list has items. The AnimPresenter is
     * built once with a slop of a quarter of the system touch slop; for example, 16 gives 4.
     */
    private void onTouchEvent() {
        if (null == mListView) {
            return;
        }
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isListViewEmpty()) {
                    if (animPresenter == null) {
                        animPresenter = new AnimPresenter();
                        animPresenter.mSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop() / 4;
                    }
                    animPresenter.checkWhetherExecuteAnimation(mPostBtn, event);
                }
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }

    private void getFeedListTask(boolean refresh, int pageIndex, int orderType) {
        if (NetworkUtils.isConnectedToNetwork(getContext())) {
            // A user id of 0 is sent as an empty string; without a network connection no request
            // is made and only the indicators are cleared.
            int userId = MLContext.getInstance(getContext()).getUserId();
            mPresenter.getFeedListTask(refresh, pageIndex, userId == 0 ? "" : userId + "", orderType, topicType, 0, bannerView);
        } else {
            stopView();
        }
    }

    public boolean isListViewEmpty() {
        return mAdapter.getCount() == 0;
    }

    public void switchTerm(int orderType) {
        // The saved order is reused by later refreshes and load-more requests.
        this.orderType = orderType;
        getFeedListTask(true, 1, orderType);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position is shifted by the header rows, if any.
        FeedInfo feedInfo = mAdapter.getListItem(position - mListView.getHeaderViewsCount());
        if (feedInfo != null) {
            FeedDetailActivity.newInstance(getContext(), feedInfo);
        }

    }

    /**
     * Applies a loaded page of feeds; the first page replaces the current list.
     */
    @Override
    public void onDataChanged(FeedModel.DataBean dataBean) {
        if (dataBean != null) {
            // The page number and last-page flag come from the server response, not from the page
            // that was requested.
            page = dataBean.getPageNumber();
            isLastPage = dataBean.isLastPage();

            if (dataBean.isFirstPage()) {
                mAdapter.clear();
            }
            mAdapter.add(dataBean.getList());
            // judgeHasEmpty is called on the adapter before it is redrawn; a null page skips all
            // of this but still clears the indicators.
            mAdapter.judgeHasEmpty();
            mAdapter.notifyDataSetChanged();
        }
        stopView();
    }


    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        stopView();
    }

    /**
     * Clears both the pull-to-refresh and load-more indicators, since either one may be active.
     */
    public void stopView() {
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
    }

    /**
     * Type 0 inserts the feed at the top, type 1 replaces the matching item, and type 2 removes
     * it, unpinning it in the banner if it was pinned. Type 3 moves a pinned feed from the list
     * into the banner and puts any feed the banner returns at the top of the list; an unpinned
     * feed goes to the top of the list and the banner is updated. The adapter is redrawn for every
     * event that is not null.
     */
    @Subscribe
    public void onEvent(MessageEvent<FeedInfo> messageEvent) {
        if (messageEvent == null) {
            return;
        }
        FeedInfo feedInfo = messageEvent.t;
        if (messageEvent.type == 0) {
            mAdapter.add(feedInfo, 0);
        } else if (messageEvent.type == 1) {
            mAdapter.replace(feedInfo);
        } else if (messageEvent.type == 2) {
            mAdapter.remove(feedInfo);
            if (feedInfo.isTop == 1) {
                feedInfo.setIsTop(0);
                if (bannerView != null) {
                    bannerView.updateTopFeed(feedInfo);
                }
            }
        } else if (messageEvent.type == 3) {
            if (feedInfo.isTop == 1) {//置顶
                mAdapter.remove(feedInfo);
                FeedInfo topFeedInfo = bannerView != null ? bannerView.updateTopFeed(feedInfo) : null;
                if (topFeedInfo != null) {
                    mAdapter.add(topFeedInfo, 0);
                }
            } else {
                mAdapter.add(feedInfo, 0);
                if (bannerView != null) {
                    bannerView.updateTopFeed(feedInfo);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    public void setOnAnimationResultListener(Listeners.OnResultListener listener) {
        mAnimationResultListener = listener;
    }

    public void executeScrollToTop() {
        // Scrolls back only when more than 10 rows down, for example from position 11 but not from
        // position 10.
        if (mListView.getFirstVisiblePosition() > 10) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
