/*
 * Holds one course as shown in the learn and hot-course lists, and fetches the current user's
 * plan. Fields are filled either through the six-argument constructor or through the setters. The
 * constructor sets only the values the learn list shows and leaves the rest null or zero.
 * Serializable lets a Course be stored in a Bundle or Intent extra. myCourse sends no parameters
 * of its own; Http.post adds the signing fields when a session exists.
 */
package com.wc310.gl.edu_bean;

import com.wc310.gl.base.model.Model;
import com.wc310.gl.base.model.Ok;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zuo.biao.library.interfaces.OnHttpResponseListener;

public class Course extends Model implements Serializable{

    private String title;
    /**
     * LearnFragment formats this with the pattern 首次课程：yyyy-MM-dd HH:mm.
     */
    private Date firstDate;
    private String teacherName;
    private String teacherAvatar;
    private String backgroundImageUrl;//	背景图
    /**
     * Typed as Object, so callers must check or cast the value themselves.
     */
    private Object courseId;//	编号
    private Date freeEndDate;//	免费截止日期
    /**
     * Shown against count as learned/total in the learn list, e.g. 3/9; no code here keeps it at
     * or below count.
     */
    private int learnCount;//	已学习课时
    private int count;//	总课时
    private int persons;//	已学习人数
    private int courseType;//    课程分类
    private String courseTypeName;//    课程分类名称
    /**
     * BigDecimal keeps amounts exact in decimal, unlike float or double.
     */
    private BigDecimal price;//    价格
    private BigDecimal originalPrice;//    原价
    private String url;//    链接
    public Course() {
    }

    /**
     * Fills only the fields a learn-list row displays; ids, prices, freeEndDate, persons and
     * course type stay unset.
     */
    public Course(String title, int count, int learnCount, String teacherName, String teacherAvatar, Date firstDate) {
        this.title = title;
        this.count = count;
        this.learnCount = learnCount;
        this.teacherName = teacherName;
        this.teacherAvatar = teacherAvatar;
        this.firstDate = firstDate;
    }

    private static List<Course> testData() {
        List<Course> v = new ArrayList<>();
        Course c1 = new Course("普通逻辑", 9, 3, "李明远", "https://c-ssl.duitang.com/uploads/item/201804/18/20180418185826_skjbx.jpg", new Date());
        Course c2 = new Course("中国近代史纲要", 9, 1, "陈立新", "https://c-ssl.duitang.com/uploads/item/201804/18/20180418185826_skjbx.jpg", new Date());
        Course c3 = new Course("【如何提升职场形象】职场穿衣升级必杀技", 3, 0, "若云", "https://c-ssl.duitang.com/uploads/item/201804/18/20180418185826_skjbx.jpg", new Date());

        v.add(c1);
        v.add(c2);
        v.add(c3);

        return new ArrayList<>();
    }

    public static void myCourse(OnHttpResponseListener callback) {
        // The map from Ok.create() must accept puts, because Http.post adds userId, timestamp and
        // sign to it when a session exists.
        Http.post("getplan", Ok.create(), callback);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(Date firstDate) {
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

    public Object getCourseId() {
        return courseId;
    }

    public void setCourseId(Object courseId) {
        this.courseId = courseId;
    }

    public Date getFreeEndDate() {
        return freeEndDate;
    }

    public void setFreeEndDate(Date freeEndDate) {
        this.freeEndDate = freeEndDate;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
