/*
 * Shows user avatars in grid cells, each cell filled by AvatarView.initData. getCount returns the
 * count fixed at construction, not the size of the data, so the grid shows exactly that many
 * cells.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.view.View;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

public class AvatarListAdapter extends BaseListAdapter<UserInfo> {

    /**
     * Number of cells reported to the view; it is not changed after construction.
     */
    private int count;

    public AvatarListAdapter(Context context, int count) {
        super(context);
        this.count = count;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new AvatarViewHolder(view);
    }

    @Override
    protected void fillView(View view, UserInfo userInfo, ViewHolder viewHolder, int pos) {
        // A null user leaves the recycled cell unchanged.
        if (userInfo == null) {
            return;
        }
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) viewHolder;
        avatarViewHolder.roundAvatar.initData(userInfo);
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_avatar_gv_item");
    }

    @Override
    public int getCount() {
        return count;
    }

    static class AvatarViewHolder extends ViewHolder {
        AvatarView roundAvatar;

        AvatarViewHolder(View itemView) {
            super(itemView);
            roundAvatar = itemView.findViewById(ResFinder.getId("round_avatar"));
        }
    }
}
