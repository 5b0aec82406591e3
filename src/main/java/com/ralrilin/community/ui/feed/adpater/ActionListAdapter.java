/*
 * Renders ActionType items as single text rows, in red for items flagged red and dark grey
 * otherwise. BaseListAdapter inflates the layout named in getItemViewId, builds the holder through
 * createViewHolder and calls fillView for each row.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.ui.feed.ActionType;

import org.wordpress.android.editor.ResFinder;

public class ActionListAdapter extends BaseListAdapter<ActionType> {

    public ActionListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ActionViewHolder(view);
    }

    @Override
    protected void fillView(View view, ActionType actionType, ViewHolder viewHolder, int pos) {
        // A null item leaves the recycled row showing whatever it had before.
        if (actionType == null) {
            return;
        }
        ActionViewHolder holder = (ActionViewHolder) viewHolder;


        // Both branches set a colour, so a recycled row never keeps the other state's colour.
        if (actionType.isRed()) {
            holder.tvAction.setTextColor(Color.parseColor("#ff3b30"));
        } else {
            holder.tvAction.setTextColor(Color.parseColor("#333333"));
        }
        holder.tvAction.setText(actionType.getName());

    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_action_text_item");
    }


    static class ActionViewHolder extends ViewHolder {
        TextView tvAction;

        ActionViewHolder(View itemView) {
            super(itemView);
            tvAction = itemView.findViewById(ResFinder.getId("tv_action_str"));
        }
    }
}
