/*
 * A list adapter that inflates the tool item layout for each ToolsInfo and loads the tool's
 * background image into one ImageView with rounded corners.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.model.ToolsInfo;
import com.ralrilin.community.util.ImageLoader;

public class ToolsAdapter extends BaseListAdapter<ToolsInfo> {
    public ToolsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.ml_pop_tools_item;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        // fillView casts the holder back to ListViewHolder, so item views must get their holders
        // from this method.
        return new ListViewHolder(view);
    }

    static class ListViewHolder extends ViewHolder {

        ImageView ivTool;
        ListViewHolder(View v) {
            super(v);

            ivTool = v.findViewById(R.id.iv_tool);
        }
    }

    @Override
    protected void fillView(View view, ToolsInfo model, ViewHolder holder, int pos) {

        // A null model skips binding, so no new image is loaded for that position.
        if (model == null) {
            return;
        }

        final ListViewHolder viewHolder = (ListViewHolder) holder;

        // Loads the tool's background image with corners rounded by the radius_img dimen (5dp).
        ImageLoader.getInstance().radiusImage(ctx,model.getBgImgUrl(),viewHolder.ivTool,R.dimen.radius_img);

    }
}
