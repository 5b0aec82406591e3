/*
 * Lists degree names and marks one row as checked. setCheckedIndex stores the chosen row and
 * redraws the list, and fillView checks the row whose position equals it.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.view.View;

import com.ralrilin.community.base.BaseListAdapter;
import com.norveto.education.R;
import com.wc310.gl.edu_bean.Degree;
import com.zentarex.common.widget.XTextView;

/**
 * @Description: 一级类目列表
 */
public class MenuListAdapter extends BaseListAdapter<Degree> {

    class MyViewHolder extends ViewHolder {

        XTextView nameTV;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Starts at 0, so the first row is checked before any selection; an index past the end checks
     * no row.
     */
    private int checkedIndex = 0;

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    public MenuListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void fillView(View view, Degree degree, ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.nameTV.setText(degree.getName());
        // Every bound row is set explicitly, so a recycled view does not keep an old check mark.
        viewHolder.nameTV.setChecked(checkedIndex == position);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_menu_view;
    }
}
