/*
 * RecyclerView adapter that shows image thumbnails in square, centre-cropped cells built in code
 * instead of inflated from a layout. The cell side is computed once in the constructor from the
 * screen width. Clicks go to an optional listener, which must be set before rows are bound to take
 * effect.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrilin.community.view.widget.SquareImageView;
import com.ralrilin.core.bean.ImageItem;
import com.ralrilin.core.utils.DeviceUtils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private List<ImageItem> mDatas;

    private Context context;
    /**
     * Side of each cell in pixels: (screen width − 104) / 3 with integer division, so a 1080-pixel
     * screen gives 976 / 3 = 325.
     */
    private int size;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GalleryAdapter(Context context, List<ImageItem> datas) {
        this.context = context;
        this.mDatas = datas;
        this.size = (DeviceUtils.getScreenWidth(context) - 104) / 3;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both dimensions use size, so every cell created here is size by size.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
        SquareImageView view = new SquareImageView(viewGroup.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(view);
        holder.mImg = view;
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mImg.setImageUrl(mDatas.get(position).getThumbnail());
        // With no listener set at bind time, no click handler is attached, so a listener set later
        // only reaches rows bound after it.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView mImg;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
