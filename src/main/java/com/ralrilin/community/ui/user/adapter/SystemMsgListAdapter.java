/*
 * Binds system notices to rows of the ml_item_system_msg layout. Each row shows the sender in
 * brackets as a type label, the content, and the creation time formatted by TimeUtils.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.util.TimeUtils;
import com.ralrilin.core.bean.SystemMsgModel;
import com.ralrilin.core.utils.DateUtil;

import java.util.Date;

import org.wordpress.android.editor.ResFinder;

/**
 * 系统消息列表
 */
public class SystemMsgListAdapter extends BaseListAdapter<SystemMsgModel.DataBean.ListBean> {

    public SystemMsgListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new SystemItemHolder(view);
    }

    @Override
    protected void fillView(View view, SystemMsgModel.DataBean.ListBean itemBean, ViewHolder holder, int position) {
        // A null item leaves the row unchanged.
        if (itemBean == null)
            return;

        SystemItemHolder systemItemHolder = (SystemItemHolder) holder;
        systemItemHolder.tvMsgContent.setText(itemBean.getContent());
        // The sender is wrapped in 【 】, so sender "X" shows as "【X】". A null sender shows as the
        // text null inside the brackets, because of string concatenation.
        systemItemHolder.tvMsgType.setText("【" + itemBean.getSender() + "】");

        // createAt must match yyyy-MM-dd HH:mm:ss. When parsing gives null, the time text is
        // cleared.
        Date createAt = DateUtil.string2Date(itemBean.getCreateAt(), "yyyy-MM-dd HH:mm:ss");
        if (createAt != null) {
            systemItemHolder.tvMsgTime.setText(TimeUtils.format(createAt));
        } else {
            // Clearing keeps a reused row from showing an earlier item's time.
            systemItemHolder.tvMsgTime.setText("");
        }
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_item_system_msg");
    }

    /**
     * Finds the type, content and time views once for each inflated row, by ResFinder id.
     */
    class SystemItemHolder extends ViewHolder {
        public TextView tvMsgType;
        public TextView tvMsgContent;
        public TextView tvMsgTime;

        public SystemItemHolder(View view) {
            super(view);
            tvMsgType = view.findViewById(ResFinder.getId("ml_tv_notify_type"));
            tvMsgContent = view.findViewById(ResFinder.getId("ml_tv_notify_content"));
            tvMsgTime = view.findViewById(ResFinder.getId("ml_tv_notify_time"));
        }
    }
}
