/*
 * Lists hot courses fetched by posting gethotcourse with an empty body, and opens a course's
 * lesson list when a row is tapped. The lesson list is opened with request code 1, which shows its
 * add button. When any activity started with code 1 returns, this screen finishes too, whatever
 * the result code.
 */
package com.wc310.gl.edu.learn;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wc310.gl.base.activity.RecyclerViewActivity;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu.learn.adapter.HotAddCourseAdapter;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.Http;

public class HomeAddCourseActivity<T> extends RecyclerViewActivity<Course> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_home_add_course;
    }

    @Override
    public void initView() {
        setTitle("课程公开课");
        // Registers this activity as the click handler for findAll; onClick routes the click to
        // findAll, an empty hook that subclasses can override.
        findView(R.id.findAll, this);
    }

    @Override
    protected void beforeRecyclerViewSetAdapter() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseItemListActivity.open(this, mAdapter.getItem(position), 1);
    }

    @Override
    public void initData() {

        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.findAll) {
            findAll();
        }
    }

    protected void findAll() {

    }

    @Override
    public void requestData() {
        Http.post("gethotcourse", Ok.create(), getHttpResponseListener());
    }

    @Override
    protected MAdapter<Course> createAdapter() {
        return new HotAddCourseAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so backing out of the lesson list also closes this
        // screen.
        if (requestCode == 1) {
            //finish当前页面
            finish();
        }
    }
}
