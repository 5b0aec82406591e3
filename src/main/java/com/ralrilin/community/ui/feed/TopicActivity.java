/*
 * Shows one topic's feed list. The TopicInfo is passed through the intent extras under "Topic",
 * and the screen fills a header with the topic's name, description, counts and logo. A
 * TopicFragment in main_container does the listing, and this activity forwards the sort tab (0
 * all, 1 hot, 2 top) and the time term from a filter popup to it. The fragment's result callback
 * hides or shows the header through a UserInfoAnimator. The animator's start position is taken
 * from the header height on the first global focus change, and that listener is registered 1.5
 * seconds after the views are bound.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrilin.community.R;
import com.ralrilin.community.anim.CustomAnimator;
import com.ralrilin.community.anim.UserInfoAnimator;
import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.util.FragmentUtil;
import com.ralrilin.community.util.ImageLoader;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.view.layout.DefaultHomeBannerView;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.widget.CheckedTextView;
import com.ralrilin.community.view.widget.RoundAngleImageView;
import com.ralrilin.community.view.widget.listview.Listeners;
import com.ralrilin.community.view.window.FeedFilterPop;

import org.wordpress.android.editor.ResFinder;

/**
 * The sort tabs are checked by hand, so exactly one is kept checked through checkedTab.
 */
public class TopicActivity extends BaseActivity {
    //基础控件
    TextView tvTitle;
    CheckedTextView tvAll;
    CheckedTextView tvHot;
    CheckedTextView tvTop;
    //headview
    LinearLayout headView;
    DefaultHomeBannerView bannerView;
    RoundAngleImageView rivTopic;
    TextView tvTopicName;
    TextView tvTopicDesc;
    TextView tvTopicPeople;
    TextView tvTopicFeed;
    TextView tvFilter;
    CheckedImageView civArrow;
    //data
    private TopicInfo topicInfo;
    private TopicFragment topicFragment;
    private FragmentUtil fragmentUtil;
    CheckedTextView checkedTab;
    private FeedFilterPop feedFilterPop;
    //animator
    protected CustomAnimator mCustomAnimator = new UserInfoAnimator();

    /**
     * The fragment reports 1 to hide the header and 0 to show it. Other values are ignored.
     */
    protected Listeners.OnResultListener mListener = new Listeners.OnResultListener() {
        @Override
        public void onResult(int what) {
            if (what == 1)
                mCustomAnimator.startDismissAnimation(headView);
            else if (what == 0) {
                mCustomAnimator.startShowAnimation(headView);
            }
        }
    };

    /**
     * Removes itself after its first call, so the header height is measured once, after layout has
     * given it a real size.
     */
    protected ViewTreeObserver.OnGlobalFocusChangeListener mChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View view, View view1) {
            int height = headView.getHeight();
            mCustomAnimator.setStartPosition(height);
            headView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mChangeListener);
        }
    };

    /**
     * 话题界面跳转
     */
    public static void newInstance(Context context, final TopicInfo topicInfo) {
        Bundle bundle = new Bundle();
        // The key must match the one read back in initView.
        bundle.putSerializable("Topic", topicInfo);
        LaunchUtil.launchActivity(context, TopicActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return R.layout.ml_activity_topic;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        headView = findViewById(R.id.banner_view);
        bannerView = findViewById(R.id.bannerView);
        tvAll = findViewById(R.id.tv_all);
        tvHot = findViewById(R.id.tv_hot);
        tvTop = findViewById(R.id.tv_top);
        rivTopic = findViewById(R.id.iv_topic_icon);
        tvTopicName = findViewById(R.id.tv_topic_name);
        tvTopicDesc = findViewById(R.id.tv_topic_desc);
        tvTopicPeople = findViewById(R.id.tv_topic_people);
        tvTopicFeed = findViewById(R.id.tv_topic_feed);
        civArrow = findViewById(R.id.civ_arrow);
        tvFilter = findViewById(R.id.tv_filter);

        // A missing "Topic" extra stops the view setup here, before any header text or listener is
        // applied.
        topicInfo = (TopicInfo) getIntent().getExtras().getSerializable("Topic");
        if (topicInfo == null) return;
        setTitleText(tvTitle, topicInfo.getName());
        // checkedTab always points at the tab that is checked. It starts on "all", which is the state
        // the fragment shows first.
        checkedTab = tvAll;
        tvAll.setChecked(true);
        tvAll.setOnClickListener(tabListeners);
        tvHot.setOnClickListener(tabListeners);
        tvTop.setOnClickListener(tabListeners);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPop(v);
            }
        });
        // Topics with id 2 or 4 hide only the banner and still fill in the info. A topic named
        // "大神" hides the whole header and returns early, so the focus listener is never added and
        // the animator's start position is never set.
        if (topicInfo.getId() == 2 || topicInfo.getId() == 4)
            bannerView.setVisibility(View.GONE);
        else if (topicInfo.getName().equals("大神")) {
            headView.setVisibility(View.GONE);
            return;
        }
        tvTopicDesc.setText(topicInfo.getDesc());
        tvTopicName.setText(topicInfo.getName());
        tvTopicFeed.setText("帖子：" + topicInfo.getFeedCount());
        tvTopicPeople.setText("成员：" + topicInfo.getMemberCount());
        ImageLoader.getInstance().displayImage(this, topicInfo.getLogo(), rivTopic);
        /**延迟监听*/
        headView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headView.getViewTreeObserver().addOnGlobalFocusChangeListener(mChangeListener);
            }
        }, 1500);
    }


    @Override
    public void initData() {
        fragmentUtil = new FragmentUtil(this);
        topicFragment = new TopicFragment();
        // Passes the banner view on so the fragment can fill it for this topic id.
        topicFragment.setTopicAndBannerView(topicInfo.getId(), bannerView);
        topicFragment.setOnAnimationResultListener(mListener);
        fragmentUtil.addFragment(R.id.main_container, topicFragment);
    }

    /**
     * 切换排序类型 all：0  hot：1 top：2
     */
    public void onTabClick(View view) {
        // The old tab is unchecked and the list scrolled to the top before the type changes. If
        // the id matches no tab, checkedTab keeps its old value and is simply rechecked.
        checkedTab.setChecked(false);
        topicFragment.executeScrollToTop();
        // Ids are looked up by name through ResFinder, not through R constants.
        if (view.getId() == ResFinder.getId("tv_all")) {
            topicFragment.switchType(0);
            checkedTab = tvAll;
        } else if (view.getId() == ResFinder.getId("tv_top")) {
            topicFragment.switchType(2);
            checkedTab = tvTop;
        } else if (view.getId() == ResFinder.getId("tv_hot")) {
            topicFragment.switchType(1);
            checkedTab = tvHot;
        }
        checkedTab.setChecked(true);
    }

    //展示话题时间过滤器
    private void showFilterPop(View anchor) {
        // The popup is built on first use and then kept. Its listeners are attached only once.
        if (null == feedFilterPop) {
            feedFilterPop = new FeedFilterPop(this);
            feedFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The arrow follows the popup's visibility, including when it is closed by
                    // touching outside.
                    civArrow.setChecked(false);
                }
            });
            feedFilterPop.setTransferObjListener(new IActionEventListener<String>() {
                @Override
                public void onAction(int type, String obj) {
                    // The type is the time term passed to the fragment, and obj is the label shown
                    // in the filter text.
                    tvFilter.setText(obj);
                    topicFragment.switchTerm(type);
                }
            });
        }
        // Tapping the filter while the popup is open closes it, so the same control toggles it.
        if (feedFilterPop.isShowing()) {
            feedFilterPop.dismiss();
        } else {
            feedFilterPop.showAsDropDown(anchor);
            civArrow.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 排序标签点击监听
     */
    private View.OnClickListener tabListeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTabClick(v);
        }
    };

}
