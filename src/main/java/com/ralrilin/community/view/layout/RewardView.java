/*
 * Shows who has rewarded a feed: a grid of avatars, a thank-you count and a reward button.
 * initFeedId must be called after construction. It stores the feed, hides the button on the
 * viewer's own feed, and requests page 1 of the reward list, whose answer fills the grid, the
 * count and the feed's reward count. addReward updates the view locally. Taps on the grid or the
 * avatar row open the user list, and taps on the button open the payment SDK.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.network.UIDataListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.feed.FeedDetailPresenter;
import com.ralrilin.community.ui.feed.adpater.AvatarListAdapter;
import com.ralrilin.community.ui.user.HotUserActivity;
import com.ralrilin.community.view.widget.XGridView;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.HotUserModel;
import com.ralrilin.core.sdkmanager.PaySdkManager;

import org.wordpress.android.editor.ResFinder;

public class RewardView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tvRewardCount;

    private XGridView gvUser;
    private TextView tvReward;
    private FeedInfo feedInfo;
    private AvatarListAdapter avatarListAdapter;
    private LinearLayout layoutReward;
    private View line;
    private int total;
    /**
     * Receives the total reward count whenever the list loads; may be null.
     */
    private ITransferObjListener<Integer> transferObjListener;

    public RewardView(Context context) {
        super(context);
        init(context);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View layout = inflate(context, ResFinder.getLayout("ml_reward_view_layout"), null);

        gvUser = layout.findViewById(ResFinder.getId("gv_reward_avatar"));
        tvRewardCount = layout.findViewById(ResFinder.getId("tv_reward_count"));
        tvReward = layout.findViewById(ResFinder.getId("tv_reward"));
        layoutReward = layout.findViewById(ResFinder.getId("layout_reward_user"));
        line = layout.findViewById(ResFinder.getId("line"));
        layoutReward.setOnClickListener(this);
        tvReward.setOnClickListener(this);

        avatarListAdapter = new AvatarListAdapter(context, 7);
        gvUser.setAdapter(avatarListAdapter);
        gvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any avatar opens the full list for this feed. feedInfo is set only by
                // initFeedId, so this relies on that call having run.
                HotUserActivity.newInstance(RewardView.this.context, 1, feedInfo.id);
            }
        });


        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(layout);
    }

    public void initFeedId(FeedInfo feedInfo, ITransferObjListener transferObjListener) {
        this.feedInfo = feedInfo;
        // No reward button is shown on the viewer's own feed; for other feeds the button keeps its
        // layout visibility.
        if(MLContext.getInstance(context).isSelf(feedInfo.getUserId())){
            tvReward.setVisibility(View.GONE);
        }
        this.transferObjListener = transferObjListener;
        getRewardListTask();
    }


    /**
     * 获取打赏列表
     */
    private void getRewardListTask() {
        new FeedDetailPresenter().getRewardList(context, false, 1, feedInfo.getId(), new UIDataListener<HotUserModel.DataBean>() {

            @Override
            public void onDataChanged(HotUserModel.DataBean dataBean) {
                // A null or empty list leaves the avatar row and the line in their layout state.
                if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() > 0) {
                    layoutReward.setVisibility(VISIBLE);
                    line.setVisibility(VISIBLE);
                    avatarListAdapter.setList(dataBean.getList());
                    avatarListAdapter.notifyDataSetChanged();
                    // The total comes from the server's total row count rather than the list size,
                    // since the list holds only the first page.
                    total = dataBean.getTotalRow();
                    feedInfo.setRewardCount(total);
                    if (transferObjListener != null) {
                        transferObjListener.onTransfer(total);
                    }
                    tvRewardCount.setText(total + "感谢");
                }
            }

            @Override
            public void onErrorHappened(int i, String s) {

            }
        });
    }

    /**
     * Prepends the current user and adds one to the count without a request; for example, a total
     * of 4 becomes 5感谢. Only the screen changes: feedInfo's reward count and the listener are not
     * updated here.
     */
    public void addReward(){
        layoutReward.setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
        avatarListAdapter.add(MLContext.getInstance(context).getUser(), 0);
        avatarListAdapter.notifyDataSetChanged();
        total ++;
        tvRewardCount.setText(total + "感谢");
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at run time, so they are compared with equality checks rather
        // than a switch.
        if (v.getId() == ResFinder.getId("tv_reward")) {
            PaySdkManager.getInstance().getCurrentSDK().onPay(context, feedInfo);
        } else if (v.getId() == ResFinder.getId("layout_reward_user")) {
            HotUserActivity.newInstance(context, 1, feedInfo.id);
        }
    }
}
