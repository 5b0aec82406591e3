/*
 * Supplies image thumbnails for a grid and caps it at nine cells. getView builds square,
 * center-cropped image views in code rather than inflating a layout, and reuses a recycled cell by
 * casting it back. The base adapter's holder hooks are also implemented: fillView sets the
 * thumbnail on the holder's image view.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.view.widget.SquareImageView;
import com.ralrilin.core.bean.ImageItem;

public class FeedImageAdapter extends BaseListAdapter<ImageItem> {

    public FeedImageAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getCount() {
        int superCount = super.getCount();
        // Example: 12 items report 9, so items past the ninth are never shown.
        return superCount > 9 ? 9 : superCount;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareImageView imageView = null;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView = new SquareImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
        } else {
            imageView = ((SquareImageView) convertView);
        }
        // Every bind, including on a reused cell, loads the thumbnail URL of the item at this
        // position.
        imageView.setImageUrl(getListItem(position).getThumbnail());
        return imageView;
    }

    @Override
    protected ViewHolder createViewHolder(View baseItemView) {
        return new MyViewHolder(baseItemView);
    }

    @Override
    protected int getItemViewId() {
        // No layout resource is used, since cells are created directly in getView.
        return 0;
    }

    @Override
    protected void fillView(View view, ImageItem item, ViewHolder viewHolder, int position) {
        // Null items are skipped, so the view keeps whatever image it held before.
        if (item == null) {
            return;
        }
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.imageView.setImageUrl(item.getThumbnail());
    }

    class MyViewHolder extends ViewHolder {
        public SquareImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the image, so it must be a SquareImageView.
            imageView = (SquareImageView) itemView;
        }
    }
}
