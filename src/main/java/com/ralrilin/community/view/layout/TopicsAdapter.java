/*
 * A topic list adapter with two display modes, chosen by the type passed at construction, and an
 * item count padded to an even number. Mode 0 shows the interaction count on a clickable
 * background; any other mode shows the description over a background image. Both modes set the
 * name and load the topic logo.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.model.TopicInfo;
import com.ralrilin.community.util.ImageLoader;

/**
 * 话题adapter
 *
 */
public class TopicsAdapter extends BaseListAdapter<TopicInfo> {
    public TopicsAdapter(Context context, int type) {
        super(context);
        // type stays fixed for the adapter's life; fillView only tests whether it is 0.
        this.type = type;
    }

    private int type;


    @Override
    public int getCount() {
        // An odd count gains one extra position, so 3 items report 4, 4 items report 4, and an
        // empty list reports 0; fillView returns early for a null model.
        if (super.getCount() != 0) {
            if (super.getCount() % 2 != 0) {
                return super.getCount() + 1;
            }
        }
        return super.getCount();
    }

    @Override
    protected int getItemViewId() {
        return R.layout.ml_item_topic;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {

        return new TopicHolder(view);
    }

    static class TopicHolder extends ViewHolder {
        ImageView ivTopicIcon;
        TextView tvTopicName;
        TextView tvTopicInteraction;
        ImageView topicLayout;

        TopicHolder(View v) {
            super(v);
            ivTopicIcon = v.findViewById(R.id.iv_topic_icon);
            tvTopicName = v.findViewById(R.id.tv_topic_name);
            tvTopicInteraction = v.findViewById(R.id.tv_topic_interaction);
            topicLayout = v.findViewById(R.id.topic_layout);
        }
    }

    @Override
    protected void fillView(View view, TopicInfo model, ViewHolder holder, int pos) {
        if (model == null) {
            return;
        }
        TopicHolder viewHolder = (TopicHolder) holder;
        viewHolder.tvTopicName.setText(model.getName());
        if (type == 0) {
            viewHolder.tvTopicInteraction.setText("互动:" + model.getInteractionCount());
            viewHolder.topicLayout.setBackgroundResource(R.drawable.ml_selector_list_click_bg);
        } else {
            viewHolder.tvTopicInteraction.setText(model.getDesc());
            // Without a background URL the background view is left as it is.
            if (!TextUtils.isEmpty(model.getBgImageUrl())) {
                ImageLoader.getInstance().displayImage(ctx,model.getBgImageUrl(), viewHolder.topicLayout);
            }

        }
        ImageLoader.getInstance().displayImage(ctx,model.getLogo(), viewHolder.ivTopicIcon);
    }

}
