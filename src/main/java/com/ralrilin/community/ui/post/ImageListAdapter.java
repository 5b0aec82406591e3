/*
 * Binds a list of strings to the cells of a photo grid. Each non-empty string other than
 * Constants.ADD_IMAGE_PATH_SAMPLE is shown as a local file with a delete button, and the sentinel
 * is drawn as an add-image tile without one. Confirming the delete dialog removes that position,
 * puts the sentinel back if the list lacks it, calls the registered IImageDeleteListener, and then
 * redraws the grid.
 */
package com.ralrilin.community.ui.post;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.listeners.IImageDeleteListener;
import com.ralrilin.community.view.widget.SquareImageView;
import com.ralrilin.core.Constants;

import org.wordpress.android.editor.ResFinder;

/**
 * Represents the image attachment adapter on the post view
 */
public class ImageListAdapter extends BaseListAdapter<String> {

    /**
     * Optional callback run after a confirmed delete; while it is null, a delete only changes the
     * list.
     */
    private IImageDeleteListener mListener;

    public void setOnImageDeleteListener(IImageDeleteListener listener) {
        mListener = listener;
    }

    public ImageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void fillView(final View view, final String item, ViewHolder viewHolder,
                            final int position) {
        // Null or empty items are skipped, so the cell's views are left as they were.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        final MyViewHolder holder = (MyViewHolder)viewHolder;
        // The ADD_IMAGE_PATH_SAMPLE sentinel becomes the add-image tile. Every other item is
        // treated as a local file path.
        if (!item.equals(Constants.ADD_IMAGE_PATH_SAMPLE)) {
            displayImage(holder, position, item);
        } else {
            showAddImage(holder);
        }
    }

    private void displayImage(final MyViewHolder holder, final int position, String item) {
        holder.imageView.setImageUrl("file://" + item);
        holder.deleteImageView.setVisibility(View.VISIBLE);
        // The click listener captures this bind's position, so the dialog removes whatever item
        // sits at that index when it is confirmed.
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteItemDialog(position);
            }
        });
    }

    private void showAddImage(MyViewHolder holder) {
        // The add tile hides the delete button, so the sentinel itself cannot be deleted from the
        // grid.
        holder.deleteImageView.setVisibility(View.GONE);
        holder.imageView.setImageDrawable(ResFinder.getDrawable("ml_selector_image_add"));

    }

    protected void showDeleteItemDialog(final int position) {
        final String deleteimage = ResFinder.getString("ml_comm_delete_photo");
        final String sure = ResFinder.getString("ml_comm_text_confirm");
        final String cancel = ResFinder.getString("ml_comm_text_cancel");
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(deleteimage).setPositiveButton(sure, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After the removal the sentinel is added back when missing. The activity adds it
                // only below nine paths, so deleting one of nine photos brings the add tile back
                // at the end.
                remove(position);
                if (!getList().contains(Constants.ADD_IMAGE_PATH_SAMPLE)) {
                    getList().add(Constants.ADD_IMAGE_PATH_SAMPLE);
                }
                if (mListener != null) {
                    mListener.onDeleteImage();
                }
                // The listener runs before the redraw, so it already sees the shortened list.
                notifyDataSetChanged();

            }
        });
        builder.setNegativeButton(cancel, null);
        builder.create().show();
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_item_image_list");
    }

    /**
     * Holds the square image and the delete icon, both looked up by resource name once per cell.
     */
    class MyViewHolder extends ViewHolder {

        public SquareImageView imageView;
        public ImageView deleteImageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ResFinder.getId("ml_comm_image_selected"));
            deleteImageView = view.findViewById(ResFinder.getId("ml_comm_image_delete"));
        }
    }
}
