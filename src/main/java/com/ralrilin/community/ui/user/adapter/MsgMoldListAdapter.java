/*
 * Shows message categories with an icon, a label and an unread badge. The badge count comes from
 * countMap, keyed by the category text, when the map has an entry for that text. Otherwise it
 * comes from the item's own unread count.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.core.bean.MsgTypeBean;

import java.util.HashMap;
import java.util.Map;

import org.wordpress.android.editor.ResFinder;

/**
 * 消息类型列表
 */
public class MsgMoldListAdapter extends BaseListAdapter<MsgTypeBean> {

    /**
     * Maps category text to an unread count. setCountMap can replace it, even with null.
     */
    private Map<String, Integer> countMap = new HashMap<>();


    public MsgMoldListAdapter(Context context) {
        super(context);
    }


    /**
     * Replaces the map without refreshing the list, so the new counts appear the next time rows
     * are bound.
     */
    public void setCountMap(Map<String, Integer> countMap) {
        this.countMap = countMap;
    }

    @Override
    protected ViewHolder createViewHolder(View contentView) {
        return new MsgViewHolder(contentView);
    }

    @Override
    protected void fillView(View view, final MsgTypeBean msgTypeBean, ViewHolder holder, int position) {
        if (msgTypeBean == null)
            return;

        MsgViewHolder msgHolder = (MsgViewHolder) holder;

        msgHolder.tvMsgText.setText(msgTypeBean.getText());
        msgHolder.ivMsgIcon.setImageResource(msgTypeBean.getIcon());
        int count = 0;
        // If countMap holds 5 for this item's text, the badge shows "5" even when getUnreadCount
        // differs. With no entry, or with a null map, getUnreadCount is used.
        if (countMap != null && countMap.get(msgTypeBean.getText()) != null) {
            count = countMap.get(msgTypeBean.getText()).intValue();
        } else {
            count = msgTypeBean.getUnreadCount();
        }
        // A count of zero or less hides the badge.
        if (count > 0) {
            msgHolder.tvMsgCount.setVisibility(View.VISIBLE);
            msgHolder.tvMsgCount.setText(count + "");
        } else {
            msgHolder.tvMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_item_msg_mold");
    }

    static class MsgViewHolder extends ViewHolder {
        ImageView ivMsgIcon;
        TextView tvMsgText;
        TextView tvMsgCount;

        MsgViewHolder(View view) {
            super(view);
            ivMsgIcon = view.findViewById(ResFinder.getId("iv_msg_icon"));
            tvMsgText = view.findViewById(ResFinder.getId("tv_msg_text"));
            tvMsgCount = view.findViewById(ResFinder.getId("ml_msg_count"));
        }
    }
}
