/*
 * Binds user info to rows of the ml_item_god_user layout, showing an avatar, a nickname and a
 * follow control. The follow control reports relation changes back, and the adapter stores them in
 * the UserInfo item, so later binds of that item show the new relation.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.community.view.widget.FollowTextView;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

/**
 * 大神用户列表
 */
public class GodUserListAdapter extends BaseListAdapter<UserInfo> {



    public GodUserListAdapter(Context context) {
        super(context);
    }


    @Override
    protected ViewHolder createViewHolder(View contentView) {
        return new GodViewHolder(contentView);
    }

    @Override
    protected void fillView(View view, final UserInfo userInfo, ViewHolder holder, int position) {
        GodViewHolder godHolder = (GodViewHolder) holder;

        // The holder is cast before this check, and a null user leaves the row as it was.
        if (userInfo == null)
            return;

        godHolder.ivUserHead.initData(userInfo);
        godHolder.tvUserName.setText(userInfo.nick);

        godHolder.commUserFollow.initData(userInfo.getId(), userInfo.getRelation(), new ITransferObjListener<Integer>() {
            @Override
            public void onTransfer(Integer relation) {
                // Writes the new relation into the list item itself, because the next fillView
                // reads getRelation from it again.
                userInfo.setRelation(relation);
            }
        });

    }

    @Override
    protected int getItemViewId() {
        return R.layout.ml_item_god_user;
    }

    /**
     * Looks up the three row views once for each inflated row, by ResFinder id.
     */
    static class GodViewHolder extends ViewHolder {
        AvatarView ivUserHead;
        TextView tvUserName;
        FollowTextView commUserFollow;

        GodViewHolder(View view) {
            super(view);
            ivUserHead = view.findViewById(ResFinder.getId("riv_user_head"));
            tvUserName = view.findViewById(ResFinder.getId("tv_user_name"));
            commUserFollow = view.findViewById(ResFinder.getId("comm_user_follow"));
        }
    }
}
