/*
 * Shows one subject's details, passed in as a serialized Subject extra. initView binds the views
 * and hides or disables the learn and look controls. initData fills names, exam months, school,
 * course and class-type lists, and enables controls only when data exists. onClick toggles the
 * expandable lists and the class-type panel directly. Consult and sign-up clicks first require
 * login and replay the same view through handleClick once login succeeds.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.widget.XListView;
import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.listeners.CallBack;
import com.norveto.education.ui.CallPhoneActivity;
import com.norveto.education.ui.login.LoginActivity;
import com.wc310.gl.edu.learn.CourseItemListActivity;
import com.wc310.gl.edu_bean.ClassType;
import com.wc310.gl.edu_bean.Course;
import com.wc310.gl.edu_bean.Subject;
import com.wc310.gl.edu_bean.User;

import java.util.List;

public class SubjectDetailActivity extends CallPhoneActivity {


    RelativeLayout classLayout;
    ListView classLV;
    TextView nameTV,codeTV,degreeTV,educationTV,time1TV,time2TV,displayTV,explainTV,recommendTV,learnTV,lookTV;
    XListView schoolLV,courseLV;
    SchoolListAdapter schoolListAdapter;
    CourseListAdapter courseListAdapter;
    ClassAdapter classAdapter;
    Subject subject;

    /**
     * Puts the subject under the "subject" key, which initData reads back.
     */
    public static  void  start(Context context, Subject subject){
        Bundle bundle=new Bundle();
        bundle.putSerializable("subject",subject);
        LaunchUtil.launchActivity(context,SubjectDetailActivity.class,bundle);
    }

    @Override
    public void initView() {
        super.initView();
        nameTV=findView(R.id.tv_name);
        codeTV=findView(R.id.tv_code);
        degreeTV=findView(R.id.tv_degree);
        educationTV=findView(R.id.tv_education);
        time1TV=findView(R.id.tv_time1);
        time2TV=findView(R.id.tv_time2);
        displayTV=findView(R.id.tv_disply);
        schoolLV=findView(R.id.lv_school);
        courseLV=findView(R.id.lv_course);
        explainTV=findView(R.id.tv_explain);
        learnTV=findView(R.id.tv_learn);
        lookTV=findView(R.id.tv_look);
        recommendTV=findView(R.id.tv_recommend);

        classLayout=findView(R.id.layout_class);
        classLV=findView(R.id.lv_class);
        classLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a class type's detail needs no login, unlike the consult and sign-up
                // actions.
                ClassType classType=classAdapter.getListItem(position);
                ClassDetailActivity.newInstance(SubjectDetailActivity.this,classType);
            }
        });
        // learnTV is hidden here, and the later setEnabled(true) in initData does not make it
        // visible again.
        learnTV.setVisibility(View.GONE);
        // Stays disabled unless initData finds at least one class type, so the class panel cannot
        // be opened empty.
        lookTV.setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        subject= (Subject) getIntent().getExtras().getSerializable("subject");
        // Returning here leaves every click listener unset and no adapter created, so onClick is
        // never reached with a null subject.
        if (subject==null)
            return;
        findView(R.id.tv_seek).setOnClickListener(this);
        findView(R.id.tv_join).setOnClickListener(this);
        explainTV.setOnClickListener(this);
        lookTV.setOnClickListener(this);
        learnTV.setOnClickListener(this);
        displayTV.setOnClickListener(this);
        nameTV.setText(subject.getName());
        codeTV.setText("专业代码    "+subject.getCode());
        educationTV.setText(subject.getEducation());
        degreeTV.setText(subject.getDegree());
        List<String> listTime=subject.getExamTimes();
        // Needs at least two exam months; with zero or one, both time views keep their layout
        // text.
        if (listTime!=null&&listTime.size()>=2){
            time1TV.setText(listTime.get(0)+"月");
            time2TV.setText(listTime.get(1)+"月");
        }

        schoolListAdapter=new SchoolListAdapter(this);
        schoolListAdapter.setList(subject.getExamSchool());
        schoolLV.setAdapter(schoolListAdapter);

        // The show-all toggle is pointless with zero or one school, so it is hidden.
        if (subject.getExamSchool()==null||subject.getExamSchool().size()<=1){
            displayTV.setVisibility(View.GONE);
        }

        List<Course> courseList=subject.getPreviewCourseList();
        // The course section depends on the preview list being non-empty, while the heading counts
        // getCourseCount, which can be larger than the list.
        if (courseList==null||courseList.size()==0){
          findView(R.id.course_layout).setVisibility(View.GONE);
        }else {
            learnTV.setEnabled(true);
            courseListAdapter=new CourseListAdapter(this);
            courseListAdapter.setList(subject.getPreviewCourseList());
            courseLV.setAdapter(courseListAdapter);
            courseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CourseItemListActivity.open(SubjectDetailActivity.this,courseListAdapter.getListItem(position));
                }
            });
            // The expand hint appears only above three courses. For example, a count of 5 gives
            // "本专业共5门课程,展开◢", while a count of 3 gives just "本专业共3门课程".
            explainTV.setText("本专业共"+subject.getCourseCount()+"门课程"+(subject.getCourseCount()>3?",展开◢":""));
        }

        List<ClassType> typeList=subject.getClassType();
        if (typeList!=null&&typeList.size()>0){
            lookTV.setEnabled(true);
            classAdapter=new ClassAdapter(this);
            classAdapter.setList(typeList);
            classLV.setAdapter(classAdapter);
        }
        recommendTV.setText(Html.fromHtml(subject.getWhyStudy()));
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v==displayTV){
            schoolListAdapter.toggle();
            // The label follows the adapter's state after toggling, so repeated clicks alternate
            // between collapse and show-all.
            displayTV.setText(schoolListAdapter.isDisplay?"收起":"查看全部");
        } else if (v.getId()==R.id.tv_explain){
            // The same three-course threshold as the initial text, so the label and toggling stay
            // consistent.
            if (subject.getCourseCount()>3){
                courseListAdapter.toggle();
                if (courseListAdapter.isDisplay()){
                    explainTV.setText("本专业共"+subject.getCourseCount()+"门课程,收起◥");
                } else {
                    explainTV.setText("本专业共"+subject.getCourseCount()+"门课程,展开◢");
                }
            }
        } else if (v.getId()==R.id.tv_look){
            // isShown also depends on the parent views being visible, so it reflects what is
            // actually on screen.
            if (classLayout.isShown()){
                classLayout.setVisibility(View.GONE);
            } else
                classLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Every other click hides the class panel first, including consult, sign-up and learn.
            classLayout.setVisibility(View.GONE);
            if (!PContext.getInstance(this).isLogin()){
                // After login, the same view is replayed through handleClick, which is why v is
                // final.
                LoginActivity.start(this, new CallBack<User>() {
                    @Override
                    public void callBack(User user) {
                        handleClick(v);
                    }
                });
            }else {
                handleClick(v);
            }
        }
    }

    /**
     * Ids other than consult and sign-up fall through and do nothing.
     */
    private void handleClick(View v){
        if (v.getId()==R.id.tv_seek){//咨询
            callPhone("13000000000");
        } else if (v.getId()==R.id.tv_join){//报名
            showCustomDialog();
        }
    }

    private void showCustomDialog(){
        ToastMsg.showLongToast(this,"请在班型中选择班级报名");
    }


    @Override
    public void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_detail;
    }
}
