/*
 * Learning-plan list of courses. Adding a plan opens PublicCourseActivity, and tapping a row's
 * child view opens that course's page in HtmlActivity. Any ArrayList<Course> posted on the default
 * EventBus reloads the list.
 */
package com.norveto.education.ui.learn;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norveto.education.ui.HtmlActivity;
import com.wc310.gl.edu.learn.LearnFragment;
import com.wc310.gl.edu_bean.Course;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddLearnPlanFragment extends LearnFragment<Course> {


    @Override
    protected void addPlan() {
        toActivity(PublicCourseActivity.class);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, int i) {
        Course course = mAdapter.getItem(i);
        HtmlActivity.newInstance(getActivity(), course.getUrl(), course.getTitle());
    }

    public static void addCourse() {
        // The empty list carries no data; it only signals subscribers to refresh.
        EventBus.getDefault().post(new ArrayList<Course>());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<Course> list) {
        onRefresh();
    }
}
