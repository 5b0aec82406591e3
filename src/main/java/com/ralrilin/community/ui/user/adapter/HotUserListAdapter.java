/*
 * Binds a ranked list of users to rows of the ml_item_hot_user layout. Each row shows a rank, an
 * avatar, a nickname styled by gender through UserEventPresenter, a signature and a follow
 * control. The type given to the constructor decides the reward part: type 0 hides it, and any
 * other value fills it from the user's amount. Follow changes are written back into the UserInfo
 * item, so rebinding keeps the latest relation.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.user.UserEventPresenter;
import com.ralrilin.community.util.StringUtil;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.community.view.widget.FollowTextView;
import com.ralrilin.core.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.wordpress.android.editor.ResFinder;

/**
 * 热门用户列表
 */
public class HotUserListAdapter extends BaseListAdapter<UserInfo> {

    /**
     * Badge drawables for positions 0, 1 and 2. They are built once in the constructor and looked
     * up by position in fillView.
     */
    Map<Integer, Drawable> rankMap = new HashMap<>();
    UserEventPresenter userEventPresenter;
    /**
     * When 0, the invite count and the reward amount are hidden. Any other value shows the amount
     * text.
     */
    int type;

    public HotUserListAdapter(Context context, int type) {
        super(context);
        this.type = type;
        // Used only by setUserGender when a name is bound.
        userEventPresenter = new UserEventPresenter(context);
        initMap();
    }

    private void initMap() {
        rankMap.put(0, ResFinder.getDrawable("ic_ranking_first"));
        rankMap.put(1, ResFinder.getDrawable("ic_ranking_second"));
        rankMap.put(2, ResFinder.getDrawable("ic_ranking_third"));
    }

    @Override
    protected ViewHolder createViewHolder(View contentView) {
        return new HotViewHolder(contentView);
    }

    @Override
    protected void fillView(View view, final UserInfo userInfo, ViewHolder holder, int position) {
        HotViewHolder hotHolder = (HotViewHolder) holder;

        if (userInfo == null)
            return;

        // Positions 0 to 2 show an image badge from rankMap. Later rows show a one-based number,
        // so position 3 shows "4".
        if (position < 3) {
            hotHolder.ivRank.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden view's layout space, unlike GONE.
            hotHolder.tvRank.setVisibility(View.INVISIBLE);
            hotHolder.ivRank.setImageDrawable(rankMap.get(position));
        } else {
            hotHolder.ivRank.setVisibility(View.INVISIBLE);
            hotHolder.tvRank.setVisibility(View.VISIBLE);
            hotHolder.tvRank.setText(String.valueOf(position + 1));
        }

        hotHolder.ivUserHead.initData(userInfo);
        hotHolder.tvUserName.setText(userInfo.nick);
        userEventPresenter.setUserGender(hotHolder.tvUserName, userInfo.getGender());

        // TextUtils.isEmpty is true for both null and empty, and either case shows the placeholder
        // text.
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            hotHolder.msgSignatureTv.setText(userInfo.getSignature());

        } else {
            hotHolder.msgSignatureTv.setText("暂无签名");
        }

        hotHolder.commUserFollow.initData(userInfo.getId(), userInfo.getRelation(), new ITransferObjListener<Integer>() {
            @Override
            public void onTransfer(Integer relation) {
                // Stores the new relation on the item, so the next bind of this row reads it.
                userInfo.setRelation(relation);
            }
        });

        if (type == 0) {
            hotHolder.tvInviteCount.setVisibility(View.INVISIBLE);
            hotHolder.tvRewardAmount.setVisibility(View.GONE);
        } else {
            // The amount is divided by 100 as a float before formatting, so 1250 becomes 12.5 and
            // then goes to StringUtil.moneyString.
            String amount = StringUtil.moneyString(userInfo.getAmount() / 100f);
            hotHolder.tvRewardAmount.setText("¥ " + amount);
        }

    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_item_hot_user");
    }

    static class HotViewHolder extends ViewHolder {
        ImageView ivRank;
        TextView tvRank;
        AvatarView ivUserHead;
        TextView tvUserName;
        TextView msgSignatureTv;
        TextView tvInviteCount;
        TextView tvRewardAmount;
        FollowTextView commUserFollow;

        HotViewHolder(View view) {
            super(view);
            ivRank = view.findViewById(ResFinder.getId("iv_rank"));
            tvRank = view.findViewById(ResFinder.getId("tv_rank"));
            ivUserHead = view.findViewById(ResFinder.getId("riv_user_head"));
            tvUserName = view.findViewById(ResFinder.getId("tv_user_name"));
            msgSignatureTv = view.findViewById(ResFinder.getId("comm_msg_signature_tv_tv"));
            tvInviteCount = view.findViewById(ResFinder.getId("tv_invite_count"));
            tvRewardAmount = view.findViewById(ResFinder.getId("tv_reward_amount"));
            commUserFollow = view.findViewById(ResFinder.getId("comm_user_follow"));
        }
    }
}
