/*
 * Shows a list of MenuItem rows in a RecyclerView, inflating one layout per row and filling its
 * text and icon from the item at that position. Row clicks are forwarded to the listener from
 * SimpleListMenuFragment's interaction interface, passing the item bound to that row.
 */
package com.wc310.gl.base.quick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zuo.biao.library.R;

/**
 * {@link RecyclerView.Adapter} that can display a {@link MenuItem}.
 */
public class MySimpleListMenuRecyclerViewAdapter extends RecyclerView.Adapter<MySimpleListMenuRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Changes to the caller's list show only after the adapter is
     * notified, and getItemCount reads the list's current size.
     */
    private final List<MenuItem> mValues;
    private final SimpleListMenuFragment.OnListFragmentInteractionListener mListener;

    public MySimpleListMenuRecyclerViewAdapter(List<MenuItem> items, SimpleListMenuFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_simplelistmenu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.leftTextView.setText(mValues.get(position).getName());
        holder.leftImageView.setImageBitmap(mValues.get(position).getIcon());

        // A new listener is set on each bind. It reads holder.mItem at click time, so a recycled
        // row reports the item it now shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes clicks do nothing.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView leftTextView;
        /**
         * Set in onBindViewHolder; the only mutable field, replaced each time the row is rebound.
         */
        public MenuItem mItem;
        public final ImageView leftImageView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            leftTextView = view.findViewById(R.id.leftTextView);
            leftImageView = view.findViewById(R.id.leftImageView);
        }
    }
}
