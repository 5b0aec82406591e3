package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.view.widget.SquareImageView;
import com.ralrilin.core.bean.FunctionBean;

import java.util.ArrayList;
import java.util.List;

import org.wordpress.android.editor.ResFinder;

public class FunctionGvAdapter extends BaseListAdapter<FunctionBean> {

    public FunctionGvAdapter(Context context) {
        super(context);
        buildData();
    }

    /**
     * Sets the path on the first entry, the image entry that buildData adds first, and then posts
     * a refresh. The list must hold at least one item for this call.
     */
    public void switchImage(String url) {
        getListItem(0).setUrl(url);
        postNotifyDataSetChanged();
    }

    private void buildData() {
        List<FunctionBean> beans = new ArrayList<FunctionBean>();
        beans.add(new FunctionBean(ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_selector_jp_img"), "图片"));
        beans.add(new FunctionBean(ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_selector_jp_a"), "@好友"));
        setList(beans);
    }

    @Override
    protected ViewHolder createViewHolder(View inflate) {
        return new FunctionViewHolder(inflate);
    }

    @Override
    protected void fillView(View view, final FunctionBean item, ViewHolder holder, int position) {
        final FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
        if (item == null) {
            return;
        }
        viewHolder.tvName.setText(item.getName());
        if (!TextUtils.isEmpty(item.getUrl())) {
            viewHolder.ivFunction.setImageUrl("file://" + item.getUrl());
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivFunction.setImageResource(item.getIcon());
        }
        // The listener is attached again on every fill, so it clears the item now bound to this
        // row and not one left from a recycled row. The empty url then sends the row back to its
        // icon on the next fill.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                item.setUrl("");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_fountion_imageview_item");
    }

    static class FunctionViewHolder extends ViewHolder {
        TextView tvName;
        SquareImageView ivFunction;
        ImageView ivDelete;

        public FunctionViewHolder(View view) {
            super(view);
            ivFunction = view.findViewById(ResFinder.getId("iv_fountion"));
            tvName = view.findViewById(ResFinder.getId("tv_name"));
            ivDelete = view.findViewById(ResFinder.getId("iv_delete"));
        }
    }
}
