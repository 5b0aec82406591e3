/*
 * Order confirmation screen that receives a Course through the intent and wires up the submit and
 * agreement views. open is the entry point: it stores the Course as an extra under the key
 * "Course", which initView reads back with getSerializableExtra and the same key.
 */
package com.norveto.education.ui.pay;

import android.content.Intent;
import android.view.View;

import com.norveto.education.R;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Course;

import zuo.biao.library.base.BaseActivity;

public class SubmitOrderActivity extends GLBaseActivity {

    private Course course;

    /**
     * The extra key here must match the one read in initView, or course ends up null.
     */
    public static void open(BaseActivity activity, Course course) {
        Intent intent = new Intent(activity, SubmitOrderActivity.class);
        intent.putExtra("Course", course);
        activity.toActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    public void initView() {
        setTitle("确认订单");
        // The cast relies on the extra having been put as a Course by open.
        course = (Course) getIntent().getSerializableExtra("Course");
        findView(R.id.submit, this);
        findView(R.id.agree, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {

        } else if (v.getId() == R.id.agree) {
            // The agreement view currently only shows a short toast.
            showShortToast("显示协议");
        }
    }

    @Override
    public void afterRequest(Ok data) {

    }
}
