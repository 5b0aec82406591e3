/*
 * Shows the lessons of one course passed in the intent and, when opened for adding, lets the user
 * add that course to their plan. open stores the course and the add-button flag in the intent and
 * turns off loading more; initView reads them back. requestData posts getdetail for the course
 * with the base class's page number, using the inherited response listener. Tapping the add button
 * posts addplan, hands the returned course to LearnFragment and closes the screen. A child click
 * on a row depends on its type: type 0 opens a lock dialog and type 1 shows a toast.
 */
package com.wc310.gl.edu.learn;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.mylhyl.circledialog.res.values.CircleColor;
import com.wc310.gl.base.activity.RecyclerViewActivity;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.kit.OKResponseListener;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu.learn.adapter.TimeTableAdapter;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.CourseItem;
import com.wc310.gl.edu_bean.Http;

import zuo.biao.library.base.BaseActivity;

public class CourseItemListActivity<T> extends RecyclerViewActivity<CourseItem> {


    /**
     * Kept as a field so the close button's listener, created while the dialog is built, can
     * dismiss the dialog once it exists.
     */
    BaseCircleDialog dialog;
    private Course course;
    private boolean showAddButton;

    /**
     * Browse-only entry: request code 0 and no add button.
     */
    public static void open(BaseActivity activity, Course course) {
        open(activity, course, 0, false);
    }

    /**
     * Any caller that passes a request code gets the add button; HomeAddCourseActivity uses code
     * 1.
     */
    public static void open(BaseActivity activity, Course course, int requestCode) {
        open(activity, course, requestCode, true);
    }


    public static void open(BaseActivity activity, Course course, int requestCode, boolean showAddButton) {
        Intent intent = new Intent(activity, CourseItemListActivity.class);
        intent.putExtra("Course", course);
        intent.putExtra("showAddButton", showAddButton);
        RecyclerViewActivity.setLoadMoreEnable(intent, false);
        activity.toActivity(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_table;
    }

    @Override
    public void initView() {

        course = (Course) getIntent().getSerializableExtra("Course");
        // The default of true applies only when the extra is missing; every open overload writes
        // it.
        showAddButton = getIntent().getBooleanExtra("showAddButton", true);
        setTitle(course.getTitle());
        if (showAddButton) {
            findView(R.id.addCourse, this);
        } else {
            findView(R.id.addCourse).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            params.bottomMargin = 0;
        }

    }

    @Override
    protected void beforeRecyclerViewSetAdapter() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.addCourse) {
            Http.post("addplan", Ok.create("courseId", course.getCourseId()), new OKResponseListener() {

                @Override
                public void afterRequest(Ok ok) {
                    showShortToast(ok.getMsg());
                    // The message is shown whether or not the request succeeded. Only a success
                    // adds the course and closes this screen, and HomeAddCourseActivity then
                    // finishes too because it started this one with request code 1.
                    if (ok.isOk()) {
                        //添加成功
                        LearnFragment.addCourse(ok.obj(Course.class));
                        finish();
                    }
                }
            });
        }

    }


    @Override
    public void requestData() {
        Http.post("getdetail", Ok.create("courseId", course.getCourseId())
                .set("pageIndex", pageNumber), getHttpResponseListener());


    }

    @Override
    protected MAdapter<CourseItem> createAdapter() {
        return new TimeTableAdapter();
    }

    @Override
    protected void showNoMoreDataToast() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CourseItem courseItem = mAdapter.getItem(position);
        // Types other than 0 and 1 do nothing on click.
        if (courseItem.getType() == 0) {
            dialog = new CircleDialog.Builder()
                    .setBodyView(R.layout.dialog_course_item_lock, bodyView -> {
                        bodyView.setBackgroundDrawable(new CircleDrawable(CircleColor.DIALOG_BACKGROUND, 0, 0, 0, 0));
                        bodyView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    })
                    .show(getSupportFragmentManager());
        } else if (courseItem.getType() == 1) {
            showShortToast("开始学习..");
        }
    }
}
