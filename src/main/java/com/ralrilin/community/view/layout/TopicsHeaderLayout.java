/*
 * Inflates a topic grid, reads a cached topic list once and immediately starts a GET for fresh
 * topics. A successful response fills a type-0 TopicsAdapter, attaches it to the grid and
 * overwrites the cache under the key "topics". Grid taps are routed by topic id: one id opens a
 * browser page, one opens the current expert SDK screen, and every other id opens that topic's
 * feed list.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.network.UIDataListener;
import com.ralrilin.community.R;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.model.TopicModel;
import com.ralrilin.community.ui.feed.FeedListActivity;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.community.view.widget.XGridView;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.sdkmanager.ExpertSdkManager;
import com.ralrilin.core.utils.ACache;
import com.ralrilin.core.utils.VolleyUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Header grid of topics loaded from the server. Every load result is also posted on EventBus, so
 * subscribers get either the fresh list or the cached one, if anything was cached.
 */
public class TopicsHeaderLayout extends LinearLayout {

    private Context mContext;
    private XGridView topicGv;
    private TopicsAdapter mAdapter;
    private VolleyUtils<TopicModel> volleyUtils;

    private ArrayList<TopicInfo> topicList;

    public TopicsHeaderLayout(Context context) {
        this(context, null);
    }

    public TopicsHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initView runs once per instance.
     */
    public TopicsHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(final Context context) {

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ml_layout_topic_head, this);
        topicGv = findViewById(R.id.gv_topic);
        // The adapter is created here but is only attached to the grid after the first successful
        // load.
        mAdapter = new TopicsAdapter(context, 0);
        topicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TopicInfo topic = mAdapter.getListItem(position);
                if (topic == null) {
                    return;
                }
                // Id 5 opens a fixed notice page titled with the topic name, id 2 opens the
                // current expert SDK's screen, and any other id opens the feed list for that id.
                if (topic.getId() == 5) {
                    BrowserActivity.newInstance(context, "http://notice.example/home/notice", topic.getName());
                    return;
                } else if (topic.getId() == 2) {
                    ExpertSdkManager.getInstance().getCurrentSDK().newInstance(mContext);
                } else {
                    FeedListActivity.newInstance(getContext(), topic.getId());
                }
            }
        });

        // The cache is read once, before the request, and is null when nothing was stored; the
        // cast expects the ArrayList written by an earlier successful load. This field is not
        // refreshed after later loads, so the fallbacks post this first snapshot.
        topicList = (ArrayList<TopicInfo>) ACache.get(mContext).getAsObject("topics");
        getTopicsTask();

    }

    public boolean isEmpty() {
        // Stays true until a successful load fills the adapter.
        return mAdapter.isEmpty();
    }


    /**
     * 获取header Topic
     */
    public void getTopicsTask() {
        // The Volley helper is created on the first call and then reused; each call replaces its
        // data listener.
        if (volleyUtils == null) {
            volleyUtils = new VolleyUtils<TopicModel>(mContext, TopicModel.class);
        }
        Uri.Builder builder = volleyUtils.getBuilder(CommConfig.IP + "feed/topics");
        volleyUtils.setUiDataListener(new UIDataListener<TopicModel>() {

            @Override
            public void onDataChanged(TopicModel model) {

                // The list goes to the adapter first, then to the cache for the next construction,
                // then to subscribers.
                if (model != null && model.isStatus()) {
                    mAdapter.setList(model.getData());
                    topicGv.setAdapter(mAdapter);
                    ACache.get(mContext).put("topics", (ArrayList<TopicInfo>) model.getData());
                    EventBus.getDefault().post(model.getData());
                } else {
                    // A response without a true status is handled like an error: the cached list,
                    // if any, is posted and the grid is left as it was.
                    if (topicList != null) {
                        EventBus.getDefault().post(topicList);
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                if (topicList != null) {
                    EventBus.getDefault().post(topicList);
                }
            }
        });

        volleyUtils.sendGETRequest(false, builder);
    }
}
