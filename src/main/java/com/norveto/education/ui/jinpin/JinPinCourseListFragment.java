/*
 * Paged list of courses shown for one CourseType inside JinPinActivity's pager. newInstance stores
 * the type in the argument bundle and onCreate restores it, so the value survives fragment
 * recreation. Loading starts in initData through requestData, which passes the base class's HTTP
 * listener to Course.myCourse. Rows render with a struck-through original price, and tapping a row
 * opens JinPinCourseDetailActivity for that course.
 */
package com.norveto.education.ui.jinpin;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norveto.education.R;
import com.norveto.education.ui.jinpin.bean.CourseType;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.fragment.RecyclerViewFragment;
import com.wc310.gl.edu_bean.Course;

import zuo.biao.library.base.BaseActivity;

public class JinPinCourseListFragment extends RecyclerViewFragment<Course> {

    private CourseType courseType;

    public static JinPinCourseListFragment newInstance(CourseType courseType) {
        Bundle args = new Bundle();
        args.putSerializable("CourseType", courseType);
        JinPinCourseListFragment fragment = new JinPinCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // courseType stays null when the fragment was created without arguments.
            this.courseType = (CourseType) getArguments().getSerializable("CourseType");
        }
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        Course.myCourse(getHttpResponseListener());
    }

    @Override
    protected MAdapter<Course> createAdapter() {
        return new MAdapter<Course>(R.layout.item_jinpin_course) {
            @Override
            protected void convert(MViewHolder helper, Course item) {
                TextView originalPrice = helper.getView(R.id.originalPrice);
                originalPrice.getPaint().setAntiAlias(true);//抗锯齿
                // convert runs for every bound row, so each newly inflated row gets the
                // strike-through; OR-ing makes repeat binds of a recycled row harmless.
                originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int i) {
        // The cast requires the host activity to be a BaseActivity; i is the adapter position of
        // the tapped row.
        JinPinCourseDetailActivity.open((BaseActivity) getActivity(), mAdapter.getItem(i));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jinpin_course_list;
    }

    @Override
    protected void showNoMoreDataToast() {

    }
}
