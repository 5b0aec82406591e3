/*
 * Declares callbacks that relay scrolls from list, recycler and scroll views, each tagged with the
 * page position it came from, plus adjustScroll, which takes a scroll height and a header height.
 */
package com.ralrilin.community.view.widget.parallaxViewPager;

import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight, int headerHeight);

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int totalItemCount, int pagePosition);

    void onScrollViewScroll(ScrollView view,int scrollX, int scrollY,int oldScrollX, int oldScrollY, int pagePosition);
}
