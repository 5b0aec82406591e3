/*
 * Shows a tabbed screen of course categories. An in-memory list of CourseType entries feeds both
 * the ViewPager, through JinPinPageAdapter, and the MagicIndicator tab strip, through
 * CourseTypeNameAdapter. Because both adapters read the same list instance, the tab count and the
 * page count agree. initView must assign mViewPager before initMagicIndicator runs, since the
 * title adapter keeps that reference for tap handling.
 */
package com.norveto.education.ui.jinpin;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norveto.education.R;
import com.norveto.education.ui.jinpin.bean.CourseType;
import com.wc310.gl.base.activity.MActivity;
import com.wc310.gl.base.model.Ok;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class JinPinActivity extends MActivity {


    private List<CourseType> list;
    private ViewPager mViewPager;

    @Override
    public void initView() {
        // The order of these entries is the order of the tabs and pages.
        this.list = new ArrayList<>();
        list.add(new CourseType(1, "职场技能"));
        list.add(new CourseType(1, "理财管理"));
        list.add(new CourseType(1, "健康管理"));
        list.add(new CourseType(1, "育儿"));
        list.add(new CourseType(1, "学历提升"));
        list.add(new CourseType(1, "蛋疼"));
        list.add(new CourseType(1, "XX"));
        list.add(new CourseType(1, "AA"));

        mViewPager = findViewById(R.id.viewPager);
        // Each CourseType becomes one JinPinCourseListFragment page.
        mViewPager.setAdapter(new JinPinPageAdapter(getSupportFragmentManager(), list));

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CourseTypeNameAdapter(list, mViewPager));
        magicIndicator.setNavigator(commonNavigator);
        // bind keeps the indicator's selected tab and line in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void afterRequest(Ok ok) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jin_pin;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
