/*
 * Shows a list of filter labels in CheckedTextView rows, with the look chosen by the type passed
 * to the constructor. Type 1 applies a selector background, grey text and centring, and type 2
 * only centres the text. Any other type, including the default 0 from the one-argument
 * constructor, marks as checked the row whose position equals checkIndex.
 */
package com.ralrilin.community.ui.feed.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ralrilin.community.R;
import com.ralrilin.community.base.BaseListAdapter;
import com.ralrilin.community.view.widget.CheckedTextView;

import org.wordpress.android.editor.ResFinder;

public class FilterListAdapter extends BaseListAdapter<String> {

    private int type;
    /**
     * Position of the checked row for the default type. It starts at 0, so the first row shows as
     * checked until this changes, and a new value shows only when rows are filled again.
     */
    private int checkIndex;

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public FilterListAdapter(Context context) {
        super(context);
    }

    public FilterListAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new FilterViewHolder(itemView);
    }

    @Override
    protected void fillView(View view, String item, ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        // A null or empty label skips all binding, so the row keeps whatever text and style it
        // already had.
        if (TextUtils.isEmpty(item))
            return;
        viewHolder.ctvFilter.setText(item);
        if (type == 1) {
            viewHolder.ctvFilter.setBackgroundResource(R.drawable.ml_selector_filter_bg);
            viewHolder.ctvFilter.setTextColor(Color.parseColor("#666666"));
            viewHolder.ctvFilter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else if (type == 2) {
            viewHolder.ctvFilter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.ctvFilter.setChecked(checkIndex == position);
        }
    }

    @Override
    protected int getItemViewId() {
        return ResFinder.getLayout("ml_filter_text_item");
    }

    static class FilterViewHolder extends ViewHolder {
        CheckedTextView ctvFilter;

        public FilterViewHolder(View view) {
            super(view);
            ctvFilter = view.findViewById(ResFinder.getId("ctv_filter"));
        }
    }
}
