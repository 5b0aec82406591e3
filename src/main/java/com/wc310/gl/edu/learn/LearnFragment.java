/*
 * Shows the signed-in user's learning plan as a list of Course rows and accepts courses added from
 * elsewhere. initData starts loading through onRefresh. requestData asks the plan endpoint and
 * passes the result to the base fragment's response listener. Any code can call addCourse; while
 * the fragment is registered, onEvent appends that course on the main thread.
 */
package com.wc310.gl.edu.learn;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.fragment.RecyclerViewFragment;
import com.wc310.gl.base.kit.DateUtil;
import com.wc310.gl.edu_bean.Course;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseActivity;

public class LearnFragment<T> extends RecyclerViewFragment<Course> {

	@Override
	protected void afterSetContentView() {
		super.afterSetContentView();
		// Registered here and unregistered in onDestroy, so a posted Course reaches this fragment
		// only between those two calls.
		EventBus.getDefault().register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_learn;
	}

	@Override
	public void initData() {
		onRefresh();
	}

	@Override
	public void requestData() {
		Course.myCourse(getHttpResponseListener());
	}

	@Override
	protected MAdapter<Course> createAdapter() {
		return new MAdapter<Course>(R.layout.item_my_learn) {
			@Override
			protected void convert(MViewHolder holder, Course value) {
				holder.setText(R.id.title, value.getTitle());
				String countText = String.format("共%d课时 - 已学习%d/%d课时", value.getCount(), value.getLearnCount(), value.getCount());
				int countLength = String.valueOf(value.getCount()).length();
				int learnCountLength = String.valueOf(value.getLearnCount()).length();
				SpannableStringBuilder ss = new SpannableStringBuilder(countText);
				// highlight the total count, then the "learned/total" part
				ss.setSpan(new ForegroundColorSpan(Color.BLUE), 1, 1 + countLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Offsets follow the fixed text: 共 is one char and 课时 - 已学习 is eight, so the
				// learned count starts at 9 + countLength. For count 9 and learnCount 3 the text
				// is 共9课时 - 已学习3/9课时, giving spans [1,2) for 9 and [10,13) for 3/9.
				ss.setSpan(new ForegroundColorSpan(Color.BLUE), 9 + countLength, 9 + countLength + 1 + countLength + learnCountLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.setText(R.id.count, ss);
				holder.setImageUrlToCircle(R.id.teacherAvatar, value.getTeacherAvatar());
				holder.setText(R.id.teacherName, value.getTeacherName());
				holder.setText(R.id.firstDate, DateUtil.formatDateTime(value.getFirstDate(), "首次课程：yyyy-MM-dd HH:mm"));
				// startLearn is the only child view given a listener here, so every child click
				// reaching onItemChildClick opens the course.
				holder.addOnClickListener(R.id.startLearn);
			}
		};
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// The host activity must be a BaseActivity, or this cast throws.
		CourseItemListActivity.open((BaseActivity)getActivity(), mAdapter.getItem(position));
	}

	@Override
	public int getEmptyViewResId() {
		return R.layout.learn_empty_add;
	}

	@Override
	protected void afterSetEmptyView(int emptyViewType, View view) {
		// Only the no-data empty view gets the addNewLearn listener; other empty view types are
		// left unwired.
		if(emptyViewType == EMPTY_NO_DATA_VIEW)
			view.findViewById(R.id.addNewLearn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        if (id == R.id.addNewLearn) {
            addPlan();
        }
	}

	protected void addPlan() {

	}

	@Override
	protected void showNoMoreDataToast() {

	}

	/**
	 * Posts to the default bus, so every registered Course subscriber receives it, not only this
	 * fragment.
	 */
	public static void addCourse(Course c) {
		EventBus.getDefault().post(c);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Course c) {

		mAdapter.addData(c);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
