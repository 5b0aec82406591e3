/*
 * Pager adapter that builds one JinPinCourseListFragment per CourseType up front and hands them
 * out by position.
 */
package com.norveto.education.ui.jinpin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norveto.education.ui.jinpin.bean.CourseType;

import java.util.ArrayList;
import java.util.List;

public class JinPinPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<CourseType> list;

    /**
     * list must be non-null; fragments are created eagerly in list order, so position n maps to
     * list.get(n).
     */
    public JinPinPageAdapter(FragmentManager fragmentManager, List<CourseType> list) {
        super(fragmentManager);
        this.list = list;
        fragments = new ArrayList<>(list.size());
        for (CourseType type : list) {
            fragments.add(JinPinCourseListFragment.newInstance(type));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Counts the list, which matches the fragments list as long as the list is not changed
        // after construction.
        return list.size();
    }
}
