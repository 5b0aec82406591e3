/*
 * Shows image thumbnails in a RecyclerView using centre-cropped SquareImageView cells, built in
 * code and laid out for a portrait 9:16 shape. The cell width is computed once in the constructor
 * from the screen width. An optional click listener, if set before binding, receives the cell view
 * and its position.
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

public class GalleryCompanyAdapter extends RecyclerView.Adapter<GalleryCompanyAdapter.ViewHolder> {

    private List<ImageItem> mDatas;

    private Context context;
    /**
     * Cell width as a float: (screen width − 104) / 3 with no integer truncation, so a 1080-pixel
     * screen gives about 325.33.
     */
    private float size;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GalleryCompanyAdapter(Context context, List<ImageItem> datas) {
        this.context = context;
        this.mDatas = datas;
        this.size = (DeviceUtils.getScreenWidth(context) - 104.f) / 3.f;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public GalleryCompanyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The width is truncated to int and the height is width × 16 / 9, so 325.33 gives 325 by
        // 578.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) size, (int) (size * 16 / 9));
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
        // Only rows bound while a listener is set get a click handler.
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
