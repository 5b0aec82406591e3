/*
 * Shows the payment method rows and marks the selected one with a check icon. PayActivity calls
 * setCheckedIndex from its item click listener, which redraws the rows so that only the matching
 * row shows cb.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.norveto.education.R;

/**
 * @Description: 支付列表
 */
public class PayListAdapter extends BaseListAdapter<String> {

    class MyViewHolder extends ViewHolder {

        ImageView payIV;
        ImageView cb;
        TextView nameTV;

        public MyViewHolder(View view) {
            super(view);

            payIV = view.findViewById(R.id.iv_pay);
            cb = view.findViewById(R.id.cb);
            nameTV = view.findViewById(R.id.pay_name);
        }
    }

    public PayListAdapter(Context context) {
        super(context);
    }

    /**
     * Defaults to 0, so the first row starts out selected.
     */
    private int checkedIndex;

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void fillView(View view, String payName, ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Only the check icon changes from row to row; the payment icon and name come from the
        // layout.
        viewHolder.cb.setVisibility(checkedIndex == position ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_pay_layout;
    }

    @Override
    public int getCount() {
        // Fixed at one row whatever the data set holds, so the list always shows a single method.
        return 1;
    }
}
