/*
 * A list adapter that shows each TopicInfo as an icon loaded from its logo URL, with the topic
 * name in a text view.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.util.ImageLoader;

public class TopicIconAdapter extends BaseListAdapter<TopicInfo> {

    public TopicIconAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.ml_item_topic_icon;
    }

    @Override
    protected TopicIconAdapter.ViewHolder createViewHolder(View view) {
        // Holders are created here and cast back in fillView, so both places must use
        // ListViewHolder.
        return new TopicIconAdapter.ListViewHolder(view);
    }

    static class ListViewHolder extends ViewHolder {

        ImageView ivTopicIcon;
        TextView tvTopicName;

        ListViewHolder(View v) {
            super(v);

            ivTopicIcon = v.findViewById(R.id.iv_topic_icon);
            tvTopicName = v.findViewById(R.id.tv_topic_name);
        }
    }

    @Override
    protected void fillView(View view, TopicInfo model, ViewHolder holder, int pos) {

        // A null model is skipped, and this call then sets neither the icon nor the name.
        if (model == null) {
            return;
        }

        final TopicIconAdapter.ListViewHolder viewHolder = (TopicIconAdapter.ListViewHolder) holder;

        // Loads through the shared ImageLoader with the adapter's context and no corner rounding,
        // unlike ToolsAdapter.
        ImageLoader.getInstance().displayImage(ctx,model.getLogo(), viewHolder.ivTopicIcon);
        viewHolder.tvTopicName.setText(model.getName());
    }
}
