/*
 * Lists courses with a two-digit running number, a title and a lesson count, collapsed to the
 * first three rows until toggle expands it. toggle flips isDisplay and redraws, and getCount reads
 * the flag, so a caller can check isDisplay to label its expand control.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.base.BaseListAdapter;
import com.norveto.education.R;
import com.wc310.gl.edu_bean.Course;

/**
 * @Description: 课程列表
 */
public class CourseListAdapter extends BaseListAdapter<Course> {

    class MyViewHolder extends ViewHolder {

        TextView numberTV;
        TextView courseCountTV;
        TextView titleTV;

        public MyViewHolder(View view) {
            super(view);
            numberTV = view.findViewById(R.id.tv_number);
            titleTV = view.findViewById(R.id.tv_title);
            courseCountTV = view.findViewById(R.id.tv_course_count);
        }

    }

    /**
     * False means collapsed, which is the starting state.
     */
    private boolean isDisplay;

    public void toggle() {
        isDisplay = !isDisplay;
        notifyDataSetChanged();
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public CourseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Example: 5 courses give 3 rows collapsed and 5 expanded; 2 courses give 2 rows either
        // way.
        if (!isDisplay && super.getCount() > 3) {
            return 3;
        }
        return super.getCount();
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void fillView(View view, Course course, ViewHolder holder, int position) {
        if (course == null) {
            return;
        }

        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.titleTV.setText(course.getTitle());
        viewHolder.courseCountTV.setText("共" + course.getCount() + "课时");
        // position is zero-based, so the first row shows "01".
        viewHolder.numberTV.setText(formatNumber(position + 1));
    }

    private String formatNumber(int i) {
        // Pads one-digit values: 7 becomes "07", while 12 stays "12".
        return i > 9 ? String.valueOf(i) : "0" + i;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_course;
    }
}
