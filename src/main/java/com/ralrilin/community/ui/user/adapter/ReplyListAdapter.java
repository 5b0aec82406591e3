/*
 * Binds reply messages to rows of the ml_item_reply_msg layout. Each row shows the sender's
 * nickname and the content on one line, plus the creation time formatted by TimeUtils.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.util.TimeUtils;
import com.ralrilin.community.view.widget.emoji.EmojiTextView;
import com.ralrilin.core.bean.ReplyMeMsgModel;
import com.ralrilin.core.utils.DateUtil;

import java.util.Date;

import org.wordpress.android.editor.ResFinder;

/**
 * 评论消息的列表适配器
 */
public class ReplyListAdapter extends BaseListAdapter<ReplyMeMsgModel.DataBean.ListBean> {

    public ReplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ReplyItemHolder(view);
    }

    @Override
    protected void fillView(View view, ReplyMeMsgModel.DataBean.ListBean itemBean, ViewHolder holder, int position) {
        // A null item leaves the row unchanged.
        if (itemBean == null)
            return;
        ReplyItemHolder replyItemHolder = (ReplyItemHolder) holder;
        // Nickname and content are joined by a colon, so nick "A" and content "hi" give "A:hi".
        replyItemHolder.tvMsgContent.setText(itemBean.getNick() + ":" + itemBean.getContent());
        // createAt must match yyyy-MM-dd HH:mm:ss. When parsing gives null, the time text is
        // cleared.
        Date createAt = DateUtil.string2Date(itemBean.getCreateAt(), "yyyy-MM-dd HH:mm:ss");
        if (createAt != null) {
            replyItemHolder.tvMsgTime.setText(TimeUtils.format(createAt));
        } else {
            // Clearing matters when a holder is reused, so that an earlier item's time does not
            // remain.
            replyItemHolder.tvMsgTime.setText("");
        }
    }

    @Override
    protected int getItemViewId() {
        return R.layout.ml_item_reply_msg;
    }

    /**
     * Finds the content and time views once for each inflated row, by ResFinder id.
     */
    class ReplyItemHolder extends ViewHolder {
        public EmojiTextView tvMsgContent;
        public TextView tvMsgTime;

        public ReplyItemHolder(View view) {
            super(view);
            tvMsgContent = view.findViewById(ResFinder.getId("tv_msg_content"));
            tvMsgTime = view.findViewById(ResFinder.getId("tv_msg_time"));
        }
    }
}
