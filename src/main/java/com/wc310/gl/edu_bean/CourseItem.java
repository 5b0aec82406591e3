/*
 * Holds one lesson's data and offers a static call that asks the server for the lessons of a
 * course. list posts the course's id to getdetail and gives the raw reply to the listener; an
 * OKResponseListener turns that reply into an Ok.
 */
package com.wc310.gl.edu_bean;

import com.wc310.gl.base.model.Model;
import com.wc310.gl.base.model.Ok;

import zuo.biao.library.interfaces.OnHttpResponseListener;

/**
 * 课时: one lesson of a course.
 */
public class CourseItem extends Model {

    private String title;
    /**
     * Stored as text; DateUtil.string2Date can parse it with a pattern and gives null when the
     * text does not match.
     */
    private String firstDate;//	上课时间
    private String teacherName;
    private String teacherAvatar;
    private String backgroundImageUrl;//	背景图
    /**
     * type and lock are stored separately, and nothing in this class keeps them consistent.
     */
    private int type;//	0 未解锁, 1 可学习
    private boolean lock;//	是否锁定

    /**
     * The lessons of a course (POST getdetail).
     */
    public static void list(Course course, OnHttpResponseListener callback) {
        // course must not be null; its course id is sent under the courseId key.
        Http.post("getdetail", Ok.create("courseId", course.getCourseId()), callback);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
