/*
 * Shows public courses through HomeAddCourseActivity, whose find-all action opens
 * SubjectListActivity.
 */
package com.norveto.education.ui.learn;

import com.wc310.gl.edu.learn.HomeAddCourseActivity;
import com.wc310.gl.edu_bean.Course;

/**
 * @Description: 公共课
 */
public class PublicCourseActivity extends HomeAddCourseActivity<Course> {

    @Override
    protected void findAll() {
        SubjectListActivity.start(this);
    }

}
