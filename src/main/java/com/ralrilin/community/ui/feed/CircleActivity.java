/*
 * Shows the community circle screen. It holds a pull-to-refresh, paged list of followed feeds
 * under a topics banner header, and a row of topic icons that appears once that header scrolls
 * away. It also has a personal entry with an unread-message badge, and a hot-user grid with a
 * focus layout for when the first page is empty. initData asks FeedListPresenter for page 1, and
 * the answer arrives in onDataChanged or onErrorHappened; both end in stopView, which sizes the
 * list against the banner. Topic icons arrive through EventBus, so the activity registers in
 * initView and unregisters in onDestroy.
 */
package com.ralrilin.community.ui.feed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.ui.feed.adpater.FeedListAdapter;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.community.ui.user.DefaultPersonalActivity;
import com.ralrilin.community.ui.user.UserSearchActivity;
import com.ralrilin.community.ui.user.adapter.GodUserListAdapter;
import com.ralrilin.community.util.CommonUtils;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.view.layout.TopicIconAdapter;
import com.ralrilin.community.view.layout.TopicsHeaderLayout;
import com.ralrilin.community.view.widget.XGridView;
import com.ralrilin.community.view.widget.listview.RefreshLayout;
import com.ralrilin.community.view.widget.listview.RefreshLvLayout;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.FeedModel;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.bean.UserInfoBean;
import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.sdkmanager.ExpertSdkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.editor.ResFinder;

public class CircleActivity extends BaseActivity<FeedListPresenter> implements FeedListContract.ListView {
    TextView tvTitle;
    ListView mListView;
    RefreshLvLayout mRefreshGvLayout;
    XGridView hotUserGV;
    XGridView gvTopicSmall;
    LinearLayout focusLayout;
    RelativeLayout layoutPersonal;
    TextView msgNum;
    /**
     * Holds the page number last reported by the server, not the one requested. Load-more asks for
     * page + 1, and stopView adjusts the layout only while this is 1.
     */
    private int page = 1;
    /**
     * Updated from every successful response; while it is true, reaching the end of the list
     * starts no further load.
     */
    private boolean isLastPage;
    private FeedListAdapter mAdapter;
    TopicsHeaderLayout topicBanner;
    /**
     * Cached banner height in pixels. A value of 0 means it has not been measured yet, which makes
     * stopView start a measurement and a hot-user fetch instead of applying a height.
     */
    private int height;
    private GodUserListAdapter godUserListAdapter;
    private TopicIconAdapter topicIconAdapter;

    @Override
    public int setContentViewResId() {
        return R.layout.activity_circle_;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; onEvent receives topic lists only while the
        // activity is registered.
        EventBus.getDefault().register(this);
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        msgNum = findViewById(ResFinder.getId("msg_num"));
        layoutPersonal = findViewById(ResFinder.getId("layout_personal"));
        gvTopicSmall =  findViewById(R.id.gv_topic_small);
        mRefreshGvLayout = findViewById(ResFinder.getId("ml_comm_user_swipe_layout"));
        mListView = findViewById(ResFinder.getId("ml_comm_user_listview"));

        focusLayout = findViewById(ResFinder.getId("focus_layout"));
        hotUserGV = findViewById(ResFinder.getId("gv_hot"));
        // Opens the personal page only for a logged-in user; otherwise the base listener sends the
        // user to login.
        layoutPersonal.setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                DefaultPersonalActivity.newInstance(CircleActivity.this);
            }
        });
        mRefreshGvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 with isFirst false. It fetches topics again only
                // if the banner holds none, so a filled banner is not reloaded.
                mRefreshGvLayout.setRefreshing(true);
                getFeedListTask(false, 1);//从第一页开始拉取
                if (topicBanner != null && topicBanner.isEmpty()) {
                    topicBanner.getTopicsTask();
                }
            }
        });
        mRefreshGvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!isLastPage) {
                    //isLastPage每次拉取数据时更新,所以在没到最后一页才进行加载
                    mRefreshGvLayout.setLoading(true);
                    // onDataChanged clears the adapter only when the response says it is the first
                    // page, so this page is appended to the list.
                    getFeedListTask(false, page + 1);
                }
            }
        });
        mAdapter = new FeedListAdapter(this);
        mListView.setAdapter(mAdapter);
        topicBanner = new TopicsHeaderLayout(this);
        // The header takes list position 0, so every feed row sits one position after its adapter
        // index.
        mListView.addHeaderView(topicBanner, null, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Shifts back past the header: tapping the first feed row gives position 1 and
                // item 0. A header tap gives -1, and the null check skips it when no item comes
                // back.
                FeedInfo info = mAdapter.getListItem(position - 1);
                if (info != null) {
                    FeedDetailActivity.newInstance(CircleActivity.this, info);
                }
            }
        });

        topicIconAdapter = new TopicIconAdapter(this);//每个图标
        gvTopicSmall.setAdapter(topicIconAdapter);
        gvTopicSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The small grid has no header, so the position maps straight to the adapter
                // index.
                TopicInfo info = topicIconAdapter.getListItem(position);
                if (info == null) return;
                // Topic ids 5 and 2 are routed specially. Id 5 opens the notice page in the in-app
                // browser, titled with the topic name, and id 2 opens the current expert SDK
                // entry. Every other id opens the feed list filtered by that id.
                if (info.getId() == 5) {
                    BrowserActivity.newInstance(CircleActivity.this, "http://community.example/home/notice", info.getName());
                } else if (info.getId() == 2) {
                    ExpertSdkManager.getInstance().getCurrentSDK().newInstance(mContext);
                } else {
                    FeedListActivity.newInstance(CircleActivity.this, info.getId());
                }
            }
        });
        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleActivity.this.finish();
            }

        });
        setTitleText(tvTitle, "圈子");
        godUserListAdapter = new GodUserListAdapter(this);
        hotUserGV.setAdapter(godUserListAdapter);
        // Refreshes the stored user from the server when the screen is built. The returned user
        // replaces the one in MLContext even if it is null. This callback only ever shows the
        // badge and leaves hiding it to onResume. Errors are ignored, which keeps the previously
        // stored user.
        CommunityFactory.getCommSDK().getUserInfo(this, new UIDataListener<UserInfoBean>() {
            @Override
            public void onDataChanged(UserInfoBean userInfoBean) {
                if (userInfoBean == null) return;
                UserInfo userInfo  = userInfoBean.getUser();
                MLContext.getInstance(CircleActivity.this).setUser(userInfo);
                if (userInfo!=null&& (userInfo.getTotalMsg()>0)){
                    msgNum.setVisibility(View.VISIBLE);
                    msgNum.setText(CommonUtils.getLimitedMsgCount(userInfo.getTotalMsg()));
                }
            }
            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });


        findViewById(ResFinder.getId("iv_search")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtil.launchActivity(CircleActivity.this, UserSearchActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        // This is the only call that passes isFirst as true; refresh and load-more pass false.
        getFeedListTask(true, 1);
    }

    private void getFeedListTask(boolean isFirst, int pageNumber) {
        mPresenter.getMyFocusFeed(isFirst, pageNumber);
    }



    /**
     * Receives the topic list from EventBus, possibly off the main thread, so the adapter update
     * and the listener install are posted to the grid's UI thread.
     */
    @Subscribe
    public void onEvent(final List<TopicInfo> topicInfoList) {
        if (topicInfoList == null) return;
        gvTopicSmall.post(new Runnable() {
            @Override
            public void run() {
                topicIconAdapter.setList(topicInfoList);
                topicIconAdapter.notifyDataSetChanged();
                // The scroll listener is installed only once topics exist and is replaced on each
                // event. It shows the icon row while the banner header, item 0, is scrolled out of
                // view, and hides the row when the header is the first visible item.
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (firstVisibleItem >= 1) {
                            gvTopicSmall.setVisibility(View.VISIBLE);
                        } else {
                            gvTopicSmall.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onDataChanged(FeedModel.DataBean data) {
        // A null payload still falls through to stopView, so the spinners stop in every case.
        if (data != null) {
            // page and isLastPage come from the response, so a refresh resets page to whatever the
            // server reports.
            page = data.getPageNumber();
            isLastPage = data.isLastPage();
            // Clearing only on the first page makes a refresh replace the list, while later pages
            // are appended to it.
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
     * Stops both the refresh and load-more spinners, then sizes the list only when page is 1. An
     * empty first page shrinks the list to the banner height and shows focusLayout. A non-empty
     * first page hides focusLayout and lets the list fill its parent.
     */
    public void stopView() {
        mRefreshGvLayout.setRefreshing(false);
        mRefreshGvLayout.setLoading(false);
        if (page == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshGvLayout.getLayoutParams();
            if (mAdapter.getCount() == 0) {
                // On the first empty result the height is unknown, so this measures it and loads
                // hot users, then returns without touching the layout; measureBannerHeight applies
                // the height itself. Later empty first pages reuse the cached height: if the
                // banner measured 540 px, for example, the list is set to 540 px tall.
                if (height == 0) {
                    measureBannerHeight();
                    getHotUserTask();
                    return;
                }
                params.height = height;
                focusLayout.setVisibility(View.VISIBLE);
            } else {
                focusLayout.setVisibility(View.GONE);
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            mRefreshGvLayout.setLayoutParams(params);
        }
    }

    /**
     * Fills the hot-user grid. Errors are ignored and leave the grid unchanged.
     */
    private void getHotUserTask() {
        mPresenter.getHotUsers(new UIDataListener<List<UserInfo>>() {
            @Override
            public void onDataChanged(List<UserInfo> data) {
                godUserListAdapter.setList(data);
                godUserListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * getHeight returns 0 until the header has been laid out, so the read is deferred 1500 ms. The
     * runnable then caches the height and applies it with focusLayout shown, the same result
     * stopView gives once the height is known.
     */
    private void measureBannerHeight() {
        mRefreshGvLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                height = topicBanner.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshGvLayout.getLayoutParams();
                params.height = height;
                mRefreshGvLayout.setLayoutParams(params);
                focusLayout.setVisibility(View.VISIBLE);
            }
        }, 1500);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that the personal entry and badge follow login and message
        // changes made elsewhere. The badge is hidden when the stored user is null or has no
        // unread messages.
        if (MLContext.getInstance(this).isLogin()) {
            layoutPersonal.setVisibility(View.VISIBLE);
            UserInfo userInfo = MLContext.getInstance(this).getUser();
            if (userInfo!=null&&userInfo.getTotalMsg()>0){
                msgNum.setVisibility(View.VISIBLE);
                msgNum.setText(CommonUtils.getLimitedMsgCount(userInfo.getTotalMsg()));
            }else {
                msgNum.setVisibility(View.GONE);
            }
        } else {
            layoutPersonal.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
