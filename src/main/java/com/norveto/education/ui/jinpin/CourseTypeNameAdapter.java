/*
 * Supplies the tab strip of a MagicIndicator CommonNavigator with one text title per CourseType
 * and a single underline indicator. The navigator asks getCount for the number of tabs,
 * getTitleView for each index and getIndicator for the line. Tapping a title moves the shared
 * ViewPager to that index, so the list order here must match the page order of the pager's
 * adapter.
 */
package com.norveto.education.ui.jinpin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norveto.education.ui.jinpin.bean.CourseType;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CourseTypeNameAdapter extends CommonNavigatorAdapter {

    private List<CourseType> mDataList;
    private ViewPager mViewPager;

    public CourseTypeNameAdapter(List<CourseType> dataList, ViewPager viewPager) {
        mDataList = dataList;
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list reports zero tabs, so an empty strip is drawn instead of failing on size().
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // The index comes from the navigator and lies in 0..getCount()-1, so get() stays in range.
        simplePagerTitleView.setText(mDataList.get(index).getName());
        simplePagerTitleView.setNormalColor(Color.parseColor("#969696"));
        // The selected blue matches the indicator line colour set in getIndicator.
        simplePagerTitleView.setSelectedColor(Color.parseColor("#005BC8"));
        simplePagerTitleView.setTextSize(14);
        // index is final so the listener captures this tab's position; for example, tapping the
        // third title calls setCurrentItem(2).
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 14dp width set below rather than at the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(UIUtil.dip2px(context, 14));
        indicator.setYOffset(UIUtil.dip2px(context, 3));
        indicator.setColors(Color.parseColor("#005BC8"));
        return indicator;
    }
}
