/*
 * Carries what is shown about one exam subject: identity, exam facts, free preview courses,
 * teachers, a student story, questions and class types. It holds no logic beyond getters, setters
 * and equals. The getters and setters store and return the given list references as they are, so a
 * caller editing a returned list changes this Subject. To serialize a whole Subject, each type
 * held in its lists must also be Serializable.
 */
package com.wc310.gl.edu_bean;

import java.io.Serializable;
import java.util.List;

public class Subject implements Serializable {
    /**
     * Typed as Object, so its concrete type depends on whatever set it; callers must cast.
     */
    private Object subjectId;//	科目编码
    private String name;//	科目名称
    private List<String> tag;//	科目标签
    private int applyCount;//	已报名数
    /**
     * equals compares subjects by this field alone.
     */
    private String code;//	考试代码
    private String education;//	培养层次
    private String degree;//	授予学位
    private java.util.List<String> examTimes;//	考试时间
    private java.util.List<String> examSchool;//	主办高校
    private int courseCount;//	课程数
    /**
     * A count of days, not a date; turning it into an end date is left to the caller.
     */
    private int freeDay;//	免费期限（天）
    /**
     * Holds Course objects, so each preview entry carries the same fields as a learn-list row.
     */
    private List<Course> previewCourseList;//	免费试听课程
    /**
     * Integers rather than text, so what each entry means is not defined in this class.
     */
    private List<Integer> subjectDescribeList;//	考试概况


    private List<Teacher> famousTeacherList;//	名师阵容
    private String backgroundImageUrl;//	背景图
    private List<String> workTags;//	任职经历
    private String whyStudy;//为什么学习此专业
    private String studentTitle;//	学员感悟标题
    private String studentVideoUrl;//	学员感悟视频
    private String studentImageUrl;//	学员图片
    private List<Question> questionList;//	问答列表
    /**
     * Kept apart from questionList, so it need not equal that list's size.
     */
    private int questionCount;//	问答总数
    /**
     * A list despite the singular name; each entry is one ClassType.
     */
    private List<ClassType> classType;//	开班列表

    public Object getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Object subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public java.util.List<String> getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(List<String> examTimes) {
        this.examTimes = examTimes;
    }

    public java.util.List<String> getExamSchool() {
        return examSchool;
    }

    public void setExamSchool(List<String> examSchool) {
        this.examSchool = examSchool;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getFreeDay() {
        return freeDay;
    }

    public void setFreeDay(int freeDay) {
        this.freeDay = freeDay;
    }

    public List<Course> getPreviewCourseList() {
        return previewCourseList;
    }

    public void setPreviewCourseList(List<Course> previewCourseList) {
        this.previewCourseList = previewCourseList;
    }

    public List<Integer> getSubjectDescribeList() {
        return subjectDescribeList;
    }

    public void setSubjectDescribeList(List<Integer> subjectDescribeList) {
        this.subjectDescribeList = subjectDescribeList;
    }

    public List<Teacher> getFamousTeacherList() {
        return famousTeacherList;
    }

    public void setFamousTeacherList(List<Teacher> famousTeacherList) {
        this.famousTeacherList = famousTeacherList;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public List<String> getWorkTags() {
        return workTags;
    }

    public void setWorkTags(List<String> workTags) {
        this.workTags = workTags;
    }

    public String getWhyStudy() {
        return whyStudy;
    }

    public void setWhyStudy(String whyStudy) {
        this.whyStudy = whyStudy;
    }

    public String getStudentTitle() {
        return studentTitle;
    }

    public void setStudentTitle(String studentTitle) {
        this.studentTitle = studentTitle;
    }

    public String getStudentVideoUrl() {
        return studentVideoUrl;
    }

    public void setStudentVideoUrl(String studentVideoUrl) {
        this.studentVideoUrl = studentVideoUrl;
    }

    public String getStudentImageUrl() {
        return studentImageUrl;
    }

    public void setStudentImageUrl(String studentImageUrl) {
        this.studentImageUrl = studentImageUrl;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public List<ClassType> getClassType() {
        return classType;
    }

    public void setClassType(List<ClassType> classType) {
        this.classType = classType;
    }

    @Override
    public boolean equals(Object o) {
        // Casts o to Subject and compares the two codes with String.equals. This subject's code
        // must be non-null and o must be a Subject; otherwise the call throws NullPointerException
        // or ClassCastException. Two subjects with equal codes are equal whatever their other
        // fields hold.
        return this.getCode().equals(((Subject)o).code);
    }
}
