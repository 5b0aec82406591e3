/*
 * Binds a CourseItem into a timetable row and registers its type button for clicks, so the owner's
 * child-click handler receives taps on it.
 */
package com.wc310.gl.edu.learn.adapter;

import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.edu.learn.R;
import com.wc310.gl.edu_bean.CourseItem;

public class TimeTableAdapter extends MAdapter<CourseItem> {
    public TimeTableAdapter() {
        super(R.layout.item_time_table);
    }

    @Override
    protected void convert(MViewHolder holder, CourseItem value) {
        holder.setText(R.id.title, value.getTitle());
        holder.setText(R.id.firstDate, value.getFirstDate());
        holder.setImageUrlToCircle(R.id.teacherAvatar, value.getTeacherAvatar());
        holder.setBackgroundRes(R.id.type, getDrawable(value));
        holder.addOnClickListener(R.id.type);
    }

    /**
     * Locked items get kcb_btn_wjs and all others wdkc_btn_study; isLock alone decides.
     */
    public int getDrawable(CourseItem item) {
        if(item.isLock())
            return R.drawable.kcb_btn_wjs;
        return R.drawable.wdkc_btn_study;
    }
}
