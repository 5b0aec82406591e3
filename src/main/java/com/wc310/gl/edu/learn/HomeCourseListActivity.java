/*
 * Shows the lessons of a course passed from a fragment, loading them through CourseItem.list with
 * the inherited response listener as soon as the view is set up. Each row shows the title, date,
 * teacher and images, and its start button depends on the lesson type.
 */
package com.wc310.gl.edu.learn;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wc310.gl.base.activity.RecyclerViewActivity;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.CourseItem;

public class HomeCourseListActivity extends RecyclerViewActivity<CourseItem> {

    private Course course;

    public static void open(Fragment fragment, Course course) {
        Intent intent = new Intent(fragment.getActivity(), HomeCourseListActivity.class);
        intent.putExtra("Course", course);
        fragment.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void initView() {
        setTitle("我的课程");
        course = (Course) getIntent().getSerializableExtra("Course");
        // The course must be read from the intent before onRefresh, since requestData passes it to
        // CourseItem.list.
        onRefresh();
    }

    @Override
    public void requestData() {
        //从后端拉去
        CourseItem.list(course, getHttpResponseListener());
    }



    @Override
    protected MAdapter<CourseItem> createAdapter() {
        return new MAdapter<CourseItem>(R.layout.item_my_course) {
            @Override
            protected void convert(MViewHolder helper, CourseItem courseItem) {
                helper.setText(R.id.title, courseItem.getTitle());
                helper.setText(R.id.firstDate, courseItem.getFirstDate());
                helper.setText(R.id.teacherName, courseItem.getTeacherName());
                helper.setImageUrlToCircle(R.id.teacherAvatar, courseItem.getTeacherAvatar());

                helper.setImageUrl(R.id.backgroundImage, courseItem.getBackgroundImageUrl());
                // Only type 1 registers the start button for onItemChildClick. Any other type
                // clears the button's click listener, since a recycled row may still carry one
                // from an earlier unlocked lesson.
                if (courseItem.getType() == 1) {
                    helper.addOnClickListener(R.id.startLearn);
                    helper.setText(R.id.startLearn, "开始学习");
                } else {
                    helper.getView(R.id.startLearn).setOnClickListener(null);
                    helper.setText(R.id.startLearn, "未解锁");
                }

            }
        };
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Shows the tapped position, for example position:2 for the third row.
        showShortToast("position:" + position);
    }
}
