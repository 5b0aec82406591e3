/*
 * Course item list that hides the add button and opens a fixed course-study page in HtmlActivity
 * for unlocked items. Locked items fall back to the base class's click handling.
 */
package com.norveto.education.ui.learn;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norveto.education.ui.HtmlActivity;
import com.wc310.gl.edu.learn.CourseItemListActivity;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.CourseItem;

import zuo.biao.library.base.BaseActivity;

public class AppCourseItemListActivity extends CourseItemListActivity<CourseItem> {

    /**
     * Passes the course under "Course" and showAddButton as false, then starts with request code 0
     * so a result can come back.
     */
    public static void open(BaseActivity activity, Course course) {
        Intent intent = new Intent(activity , AppCourseItemListActivity.class);
        intent.putExtra("Course" , course);
        intent.putExtra("showAddButton" , false);
        activity.toActivity(intent, 0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, int i) {
        CourseItem item = mAdapter.getItem(i);
        // Locked items are left to super, which decides what a locked tap does.
        if(!item.isLock()){
            HtmlActivity.newInstance(
                    this,
                    "http://medu.example/user/AuthApi.do?account=example_account&key=YOUR_API_KEY&username=demo_user&phone=&nickname=demo&courseid=00009&token=YOUR_TOKEN&timestamp=1583894979&password=YOUR_PASSWORD",
                    "课程学习"
            );
        }else {
            super.onItemChildClick(adapter, v, i);
        }
    }
}
