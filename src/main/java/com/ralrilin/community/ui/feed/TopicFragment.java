/*
 * Shows a pull-to-refresh, paged list of feeds for one topic: it asks FeedListPresenter for pages
 * and gets the results back through onDataChanged or onErrorHappened. The host should call
 * setTopicAndBannerView before the view is built, because initView and initData read topicType to
 * decide on the header row, the post button and the first request. The page number, the last-page
 * flag, the order type and the feed type are shared state. Refresh and switching term or type
 * restart at page 1, while load-more asks for page + 1. EventBus messages patch single rows in
 * place, and stopView ends the spinners and toggles the empty view after every outcome.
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
import com.ralrilin.community.view.layout.BaseListHeadView;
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

/**
 * 话题
 */
public class TopicFragment extends BaseFragment<FeedListPresenter> implements AdapterView.OnItemClickListener, FeedListContract.ListView {

    View mBaseView;
    public ListView mListView;
    ImageView mPostBtn;
    TopicsHeaderLayout topicBanner;
    public RefreshLvLayout mRefreshGvLayout;
    BaseListHeadView bannerView;
    private FeedListAdapter mAdapter;
    /**
     * Last page number reported by the presenter in onDataChanged; load-more requests the page
     * after it.
     */
    private int page = 1;
    /**
     * Set from each response; once true, onLoad sends no further request.
     */
    private boolean isLastPage;
    /**
     * A value of -1 adds a header row and shifts click positions by one; 4, -1 and -2 hide the
     * post button.
     */
    private int topicType = 1;
    private int orderType = 1;
    /**
     * Only feed type 0 accepts newly posted feeds from events (event type 0) at the top of the
     * list.
     */
    private int feedType = 0;
    /**
     * When false, initData installs no touch listener, so the post button is never animated.
     */
    private boolean canPost = true;
    private AnimPresenter animPresenter;
    protected Listeners.OnResultListener mAnimationResultListener = null;

    /**
     * Must run before initView, since topicType shapes the view there; bannerView is passed with
     * every request and updated by events.
     */
    public void setTopicAndBannerView(int topicType, BaseListHeadView bannerView) {
        this.topicType = topicType;
        this.bannerView = bannerView;
    }

    /**
     * Clears the rows and reloads page 1 as a new query; mAdapter is null if this runs before
     * initView, hence the check.
     */
    public void switchTerm(int orderType) {
        this.orderType = orderType;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        getFeedListTask(true, 1, orderType, this.feedType);
    }

    public void switchType(int feedType) {
        this.feedType = feedType;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        getFeedListTask(true, 1, this.orderType, this.feedType);
    }

    @Override
    public int setContentViewId() {
        return ResFinder.getLayout("ml_listview_layout");
    }

    @Override
    public void initView(View contentView) {
        EventBus.getDefault().register(this);
        mPostBtn = contentView.findViewById(ResFinder.getId("iv_post"));
        mRefreshGvLayout = contentView.findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = contentView.findViewById(ResFinder.getId("ml_comm_user_listview"));
        mBaseView = contentView.findViewById(ResFinder.getId("ml_comm_baseview"));

        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight((int) ResFinder.getDimen("ml_5_dp"));

        // Pull-to-refresh reloads page 1 with isNewQuery false, so the old rows stay until a
        // first-page response clears them in onDataChanged.
        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshGvLayout.setRefreshing(true);
                getFeedListTask(false, 1, orderType, feedType);
            }
        });

        // Example: after page 3 arrives with isLastPage false, onLoad asks for page 4; with
        // isLastPage true nothing is requested and no loading indicator is shown.
        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    mRefreshGvLayout.setLoading(true);
                    getFeedListTask(false, page + 1, orderType, feedType);
                }
            }
        });
        mAdapter = new FeedListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The header row exists only for topic type -1, and onItemClick subtracts one from
        // positions to skip it.
        if (this.topicType == -1) {
            topicBanner = new TopicsHeaderLayout(getContext());
            mListView.addHeaderView(topicBanner, null, true);
            mListView.setHeaderDividersEnabled(false);
        }

        // Posting passes a login check first, then opens the editor for the current topic.
        mPostBtn.setOnClickListener(new com.ralrilin.community.listeners.Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View view) {
                PostRichFeedActivity.newInstance(getActivity(), false, topicType);
            }
        });
        mBaseView.setVisibility(View.GONE);
        if (topicType == 4 || topicType == -1 || topicType == -2) {
            canPost = false;
            mPostBtn.setVisibility(View.GONE);
        }

        // Scroll direction is forwarded only if a listener was set before initView. A result of 1
        // is always passed on, since the first visible position is never negative; a result of 0
        // is passed on only when the list is at its top row.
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
    }

    @Override
    public void initData() {
        super.initData();
        // First load: page 1 as a new query with the current order and feed type.
        getFeedListTask(true, 1, orderType, feedType);

        if (canPost) {
            onTouchEvent();
        }
    }

    /**
     * Installs a touch listener that feeds list gestures to AnimPresenter to animate the post
     * button; it returns false so the list still scrolls and receives clicks.
     */
    private void onTouchEvent() {
        if (mListView == null) {
            return;
        }
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isListViewEmpty()) {
                    if (animPresenter == null) {
                        animPresenter = new AnimPresenter();
                        // Created lazily on the first touch, with a slop of a quarter of the
                        // system touch slop; touches on an empty list are ignored.
                        animPresenter.mSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop() / 4;
                    }
                    animPresenter.checkWhetherExecuteAnimation(mPostBtn, event);
                }
                return false;
            }
        });
    }

    /**
     * When offline, no request is made and stopView just ends the indicators. A user id of 0 is
     * sent as an empty string.
     */
    private void getFeedListTask(boolean isNewQuery, final int newPage, int orderType, int feedType) {
        if (NetworkUtils.isConnectedToNetwork(getContext())) {
            int tempUserId = MLContext.getInstance(getContext()).getUserId();
            String uId = (tempUserId == 0) ? "" : tempUserId + "";
            mPresenter.getFeedListTask(isNewQuery, newPage, uId, orderType, this.topicType, feedType, bannerView);
        } else {
            stopView();
        }
    }

    public boolean isListViewEmpty() {
        return mAdapter.getCount() == 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with the header at position 0, tapping position 3 opens adapter item 2.
        if (topicType == -1) {
            position = position - 1;
        }
        FeedInfo feedInfo = mAdapter.getListItem(position);
        if (feedInfo != null) {
            FeedDetailActivity.newInstance(getContext(), feedInfo);
        }
    }

    @Override
    public void onDataChanged(FeedModel.DataBean data) {
        if (data != null) {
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

    /**
     * Runs after every response, error and offline attempt; mBaseView shows only when the adapter
     * holds zero rows.
     */
    public void stopView() {
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
        if (mAdapter.getCount() == 0) {
            mBaseView.setVisibility(View.VISIBLE);
        } else {
            mBaseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView, so the bus stops delivering to a destroyed
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(MessageEvent<FeedInfo> event) {
        if (event == null) {
            return;
        }
        FeedInfo feedInfo = event.t;
        if (event.type == 0 && feedType == 0) {
            mAdapter.add(feedInfo, 0);
        } else if (event.type == 1) {
            mAdapter.replace(feedInfo);
        } else if (event.type == 2) {
            //删除feed，置顶的同步更新头部
            mAdapter.remove(feedInfo);
            // For a removed feed that was pinned, the flag is reset to 0 before the feed is handed
            // to the banner.
            if (feedInfo.isTop == 1) {
                feedInfo.setIsTop(0);
                if (bannerView != null) {
                    bannerView.updateTopFeed(feedInfo);
                }
            }
        } else if (event.type == 3) {
            // A pinned feed in feed type 0 moves into the banner and leaves the list when a banner
            // exists; otherwise it becomes the first row. Other feed types move it first (type 2)
            // or replace it in place.
            if (feedInfo.isTop == 1) {
                if (feedType == 0) {
                    if (bannerView != null) {
                        bannerView.updateTopFeed(feedInfo);
                        mAdapter.remove(feedInfo);
                    } else {
                        mAdapter.switch2FirstItem(feedInfo);
                    }
                } else if (feedType == 2) {
                    mAdapter.switch2FirstItem(feedInfo);
                } else {
                    mAdapter.replace(feedInfo);
                }
            } else {
                if (feedType == 0) {
                    mAdapter.switch2FirstItem(feedInfo);
                    if (bannerView != null) {
                        bannerView.updateTopFeed(feedInfo);
                    }
                } else {
                    mAdapter.replace(feedInfo);
                }
            }
        }
        // Runs after every event, so the empty view matches the list after inserts and removals.
        stopView();
        mAdapter.notifyDataSetChanged();
    }

    public void setOnAnimationResultListener(Listeners.OnResultListener listener) {
        this.mAnimationResultListener = listener;
    }

    public void executeScrollToTop() {
        // Scrolls only when more than 10 rows are above the first visible one; nearer the top it
        // does nothing.
        if (mListView != null && mListView.getFirstVisiblePosition() > 10) {
            mListView.smoothScrollToPosition(0);
        }
    }
}
