/*
 * Overlay fragment listing the items of one course. JinPinCourseDetailActivity shows it through
 * FragmentHolder.show, and it hides itself again through FragmentHolder.hide when its close
 * control is tapped. The course arrives in the argument bundle from newInstance and is restored in
 * onCreate. initView wires the RecyclerView to a field-level adapter, and initData fills it with
 * four new CourseItem objects. convert binds nothing, so rows show only the layout's own content.
 */
package com.norveto.education.ui.jinpin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norveto.education.R;
import com.wc310.gl.base.GLBaseFragment;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.CourseItem;

import zuo.biao.library.gl.FragmentHolder;

public class PopupCourseListFragment extends GLBaseFragment {

    private Course course;

    /**
     * Created with the fragment, so initView and initData share this one adapter.
     */
    private MAdapter<CourseItem> adapter = new MAdapter<CourseItem>(R.layout.item_popup_course_item) {
        @Override
        protected void convert(MViewHolder helper, CourseItem item) {

        }
    };

    public static PopupCourseListFragment newInstance(Course course) {
        Bundle args = new Bundle();
        args.putSerializable("Course", course);
        PopupCourseListFragment fragment = new PopupCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.course = (Course) getArguments().getSerializable("Course");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_popup_course_list;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        findView(R.id.close, this);
    }

    @Override
    public void initData() {
        // addData appends, so each call to initData adds four more rows to whatever is already
        // present.
        adapter.addData(new CourseItem());
        adapter.addData(new CourseItem());
        adapter.addData(new CourseItem());
        adapter.addData(new CourseItem());
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // In this class only the close view is given this listener, and any click it receives
        // hides this fragment.
        FragmentHolder.hide(getFragmentManager(), this);
    }

    @Override
    public void afterRequest(Ok ok) {

    }
}
