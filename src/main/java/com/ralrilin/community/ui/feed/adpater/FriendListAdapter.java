/*
 * Lists UserInfo entries with avatar, nickname, gender icon, signature and, depending on type, a
 * follow control. The two gender drawables are loaded once in the constructor and shared by all
 * rows. fillView attaches one of them to the right edge of the name, then also passes the gender
 * to UserEventPresenter for the same TextView, after the local drawable is set.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.ui.user.UserEventPresenter;
import com.ralrilin.community.view.layout.AvatarView;
import com.ralrilin.community.view.widget.FollowTextView;
import com.ralrilin.core.bean.UserInfo;

import org.wordpress.android.editor.ResFinder;

public class FriendListAdapter extends BaseListAdapter<UserInfo> {

    /**
     * Public mode flag: 0 hides the follow control, and any other value shows it and initialises
     * it for the row's user.
     */
    public int type;

    UserEventPresenter userEventPresenter;

    Drawable womanDrawable;
    Drawable manDrawable;

    public FriendListAdapter(Context context) {
        super(context);
        userEventPresenter = new UserEventPresenter(context);
        womanDrawable = ResFinder.getDrawable("ml_personal_woman");
        manDrawable = ResFinder.getDrawable("ml_personal_man");
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new FriendViewHolder(view);
    }

    @Override
    protected void fillView(View view, final UserInfo userInfo, ViewHolder holder, int position) {
        if (userInfo == null)
            return;
        final FriendViewHolder viewHolder = (FriendViewHolder) holder;
        viewHolder.rivUserHead.initData(userInfo);
        viewHolder.tvUserName.setText(userInfo.getNick());
        // Gender 1 picks the man drawable, and any other value, including an unset one, picks the
        // woman drawable.
        setUserGender(viewHolder.tvUserName, userInfo.getGender() == 1 ? manDrawable : womanDrawable);
        if (type == 0) {
            viewHolder.tvFollow.setVisibility(View.GONE);
        } else {
            // The callback writes the new relation back into this UserInfo, so a later refill of
            // the row shows the changed follow state instead of the stale one.
            viewHolder.tvFollow.initData(userInfo.id, userInfo.getRelation(), new ITransferObjListener<Integer>() {
                @Override
                public void onTransfer(Integer relation) {
                    userInfo.setRelation(relation);
                }
            });
        }
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            viewHolder.tvSignature.setText(userInfo.getSignature());
        } else {
            // Fixed placeholder text, used when the signature is null or empty.
            viewHolder.tvSignature.setText("个性签名:暂无签名");
        }
        userEventPresenter.setUserGender(viewHolder.tvUserName, userInfo.getGender());
    }

    /**
     * setCompoundDrawables draws using the drawable's current bounds, so they are first set to its
     * minimum size; without bounds it would draw at zero size. Because the drawables are shared
     * across rows, every call resets the same bounds on the same object.
     */
    public void setUserGender(TextView tv, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_friend_list_item");
    }

    static class FriendViewHolder extends ViewHolder {
        AvatarView rivUserHead;
        TextView tvUserName;
        FollowTextView tvFollow;
        TextView tvSignature;

        FriendViewHolder(View view) {
            super(view);
            rivUserHead = view.findViewById(ResFinder.getId("riv_user_head"));
            tvUserName = view.findViewById(ResFinder.getId("tv_user_name"));
            tvSignature = view.findViewById(ResFinder.getId("comm_msg_signature_tv_tv"));
            tvFollow = view.findViewById(ResFinder.getId("comm_user_follow"));
        }
    }
}
