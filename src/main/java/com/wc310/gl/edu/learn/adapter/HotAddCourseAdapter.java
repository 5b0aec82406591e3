/*
 * Binds a Course into a hot-course row: title, teacher, learner count and free-until date. Blank
 * teacher fields are reset to empty text or the app_avatar image rather than skipped, because a
 * recycled row view would otherwise keep the previous course's teacher.
 */
package com.wc310.gl.edu.learn.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.kit.DateUtil;
import com.wc310.gl.edu.learn.R;
import com.wc310.gl.edu_bean.Course;

public class HotAddCourseAdapter extends MAdapter<Course> {
    public HotAddCourseAdapter() {
        super(R.layout.item_add_hot_course);
    }

    @Override
    protected void convert(MViewHolder holder, Course value) {
        holder.setText(R.id.title, value.getTitle());
        if(!TextUtils.isEmpty(value.getTeacherName()))
        holder.setText(R.id.teacherName, value.getTeacherName());
        else holder.setText(R.id.teacherName, "");
        if(!TextUtils.isEmpty(value.getTeacherAvatar()))
        holder.setImageUrlToCircle(R.id.teacherAvatar, value.getTeacherAvatar());
        else ((ImageView) holder.getView(R.id.teacherAvatar)).setImageResource(R.drawable.app_avatar);
        // persons 120 becomes 已有120人学习.
        holder.setText(R.id.persons, String.format("已有%d人学习", value.getPersons()));
        holder.setText(R.id.freeEndDate, DateUtil.formatDateTime(value.getFreeEndDate(), "MM.dd前限时免费"));
    }
}
