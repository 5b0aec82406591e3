/*
 * List adapter that binds ClassType entries into item_class_view rows, showing the name, the
 * description and the price with a yen sign prefix. MyViewHolder looks up the three TextViews once
 * per row view, so rebinding reuses them.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.norveto.education.R;
import com.wc310.gl.edu_bean.ClassType;

public class ClassAdapter extends BaseListAdapter<ClassType> {


    public ClassAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View rootView) {
        return new MyViewHolder(rootView);
    }

    @Override
    protected void fillView(View rootView, ClassType classType, ViewHolder viewHolder, int position) {
        // A null entry leaves the row as it was, so a recycled view keeps its previous text.
        if (null == classType) {
            return;
        }
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // For example, a price of 99 shows as "¥99"; the value is concatenated as given, with no
        // formatting.
        holder.priceTV.setText("¥" + classType.getPrice());
        holder.descTV.setText(classType.getDesc());
        holder.titleTV.setText(classType.getName());
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_class_view;
    }

    class MyViewHolder extends ViewHolder {
        TextView priceTV;
        TextView descTV;
        TextView titleTV;

        public MyViewHolder(View rootView) {
            super(rootView);
            titleTV = rootView.findViewById(R.id.title);
            priceTV = rootView.findViewById(R.id.tv_price);
            descTV = rootView.findViewById(R.id.tv_desc);
        }
    }
}
