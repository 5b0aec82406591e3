/*
 * Detail screen for one Course passed in the launching Intent. A single PopupCourseListFragment is
 * built from that course in initView and shown into the fl_container area each time the course
 * list control is tapped. The fragment hides itself when closed, and the original price text is
 * struck through.
 */
package com.norveto.education.ui.jinpin;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.norveto.education.R;
import com.wc310.gl.base.activity.MActivity;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Course;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.gl.FragmentHolder;

public class JinPinCourseDetailActivity extends MActivity {

    private Course course;

    private PopupCourseListFragment fragment;

    /**
     * Stores the course under the "Course" extra, the same key initView reads back, so the Course
     * must be Serializable.
     */
    public static void open(BaseActivity activity, Course course) {
        Intent intent = new Intent(activity, JinPinCourseDetailActivity.class);
        intent.putExtra("Course", course);
        activity.toActivity(intent);
    }

    @Override
    public void initView() {
        this.course = (Course) getIntent().getSerializableExtra("Course");
        // Built once and reused, so repeated taps show the same instance rather than stacking new
        // ones.
        fragment = PopupCourseListFragment.newInstance(course);
        findView(R.id.courseList, this);
        findView(R.id.buy, this);

        TextView originalPrice = findView(R.id.originalPrice);
        originalPrice.getPaint().setAntiAlias(true);//抗锯齿
        // OR-ing the flag keeps existing paint flags such as anti-aliasing while adding the
        // strike-through line.
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.courseList:
                FragmentHolder.show(fragmentManager, R.id.fl_container, fragment, "JinPinCourseListFragment");
                break;
            case R.id.buy:
                break;
        }
    }

    @Override
    public void afterRequest(Ok ok) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jin_pin_course_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
