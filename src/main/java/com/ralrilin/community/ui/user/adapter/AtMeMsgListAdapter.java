/*
 * Lists messages that mention the user in rows of the ml_item_at_me_msg layout. Binding a row
 * hands the item's feed to an AtMsgViewHolder.
 */
package com.ralrilin.community.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.ui.user.AtMsgViewHolder;
import com.ralrilin.core.bean.AtMeMsgModel;

import org.wordpress.android.editor.ResFinder;

/**
 * @我的消息列表适配器
 */
public class AtMeMsgListAdapter extends BaseListAdapter<AtMeMsgModel.DataBean.ListBean> {
    public AtMeMsgListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new AtMsgViewHolder(view);
    }

    @Override
    protected void fillView(View view, AtMeMsgModel.DataBean.ListBean item, ViewHolder holder, int position) {
        // A null item leaves the row view unchanged.
        if (item == null)
            return;

        AtMsgViewHolder atMsgViewHolder = (AtMsgViewHolder) holder;
        atMsgViewHolder.setFeedItem(item.getFeed());


    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_item_at_me_msg");
    }

}
