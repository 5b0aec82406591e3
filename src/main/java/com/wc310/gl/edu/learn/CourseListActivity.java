/*
 * Lists the courses of one subject. It reuses HomeAddCourseActivity's adapter, item clicks and
 * return handling, but has its own layout, title and request. open puts the Subject in the intent
 * and disables refresh; requestData posts courselistBySubjectId with that subject's id.
 */
package com.wc310.gl.edu.learn;

import android.content.Context;
import android.content.Intent;

import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.Subject;

public class CourseListActivity extends HomeAddCourseActivity<Course> {

    private Subject subject;

    public static void open(Context context, Subject subject) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("Subject", subject);
        setRefreshEnable(intent, false);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void initView() {
        setTitle("课程列表");
    }

    @Override
    protected void beforeSetContentView() {
        // requestData dereferences subject, so a launch without the Subject extra fails there.
        subject = (Subject) getIntent().getSerializableExtra("Subject");
    }

    @Override
    public void requestData() {
        Http.post("courselistBySubjectId", Ok.create("subjectId", subject.getSubjectId()), getHttpResponseListener());
    }
}
