/*
 * Lists school names as plain text rows built in code, collapsed to one row until toggle expands
 * it. toggle flips isDisplay and redraws, and getCount returns either one row or the full data set
 * depending on that flag.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.norveto.education.R;

/**
 * @Description: 二级列表
 */
public class SchoolListAdapter extends BaseListAdapter<String> {

    class MyViewHolder extends ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }

    }

    boolean isDisplay;
    Drawable drawable;

    public SchoolListAdapter(Context context) {
        super(context);
        // Loaded once and shared as the left icon of every row.
        drawable = context.getResources().getDrawable(R.mipmap.img_sjx);
    }

    public void toggle() {
        isDisplay = !isDisplay;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (isDisplay) {
            return super.getCount();
        }
        // When collapsed, only the first entry is shown.
        return 1;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void fillView(View view, String school, ViewHolder holder, int position) {
        if (TextUtils.isEmpty(school)) {
            // Empty names are not bound to the row.
            return;
        }
        MyViewHolder viewHolder = (MyViewHolder) holder;
        ((TextView) viewHolder.view).setText(school);

    }

    @Override
    public View createConvertView(ViewGroup parent) {
        // Each row is a bare TextView, which is why fillView can cast holder.view to TextView;
        // sizes are raw pixels, 40 for the text and 15 for the gap before the icon.
        TextView tv = new TextView(ctx);
        tv.setTextColor(Color.parseColor("#E6E6E6"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tv.setCompoundDrawablePadding(15);
        return tv;
    }

    @Override
    protected int getItemViewId() {
        // No layout is used here; rows come from createConvertView instead.
        return 0;
    }

}
