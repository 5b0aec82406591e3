/*
 * Lists subjects for one degree, chosen either from the list header's grid or from a tab bar. The
 * tab bar shows only while the header is scrolled away. Both selectors write the shared current
 * index, keep the other one in sync, and request that degree's subjects. afterRequest then
 * replaces the adapter contents. getSubjectTask is called only from those two listeners, so the
 * list stays empty until a selection fires one of them.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.androidkun.xtablayout.XTabLayout;
import com.ralrilin.community.util.LaunchUtil;
import com.norveto.education.R;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.listener.CallBack;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.base.tools.ACache;
import com.wc310.gl.edu_bean.Degree;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.Subject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SubjectListActivity extends GLBaseActivity {
    ListView mListView;
    XTabLayout xTabLayout;
    List<Degree> degrees;
    int current;
    SubjectListAdapter mAdapter;
    SubjectHeadView headView;

    public static void start(Context context, List<Degree> degrees, int current) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("degrees", (Serializable) degrees);
        bundle.putInt("current", current);
        LaunchUtil.launchActivity(context, SubjectListActivity.class, bundle);
    }

    public static void start(Context context) {
        // Reads degrees cached as JSON under "menus" and opens with the first degree selected.
        String menuJson = ACache.get(context).getAsString("menus");
        List<Degree> degrees = JSONArray.parseArray(menuJson, Degree.class);
        start(context, degrees, 0);
    }

    @Override
    public void initView() {
        super.initView();
        mListView = findView(R.id.listview);
        xTabLayout = findView(R.id.xTablayout);
        headView = new SubjectHeadView(this, new CallBack<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                // Keeps the tab bar in step with a header tap before fetching.
                current = obj;
                xTabLayout.getTabAt(current).select();
                getSubjectTask(degrees.get(current).getDegreeId());
            }
        });

        // Passing false keeps the header from being clickable as a list item.
        mListView.addHeaderView(headView, null, false);
        mAdapter = new SubjectListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header occupies list position 0 and is not selectable, so adapter items are
                // offset by one.
                SubjectDetailActivity.start(SubjectListActivity.this,mAdapter.getListItem(position-1));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header, so a value of 1 or more means the header has scrolled
                // out of view and the tab bar takes over.
                if (firstVisibleItem >= 1) {
                    xTabLayout.setVisibility(View.VISIBLE);
                } else if (xTabLayout.isShown()) {
                    xTabLayout.setVisibility(View.GONE);
                    headView.updateCurrent(current);
                }
            }
        });
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                current = tab.getPosition();
                headView.updateCurrent(current);
                getSubjectTask(degrees.get(current).getDegreeId());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        degrees = (List<Degree>) getIntent().getExtras().getSerializable("degrees");
        // Without degrees, current stays 0 and neither the header nor the tabs get entries.
        if (degrees == null || degrees.isEmpty())
            return;
        current = getIntent().getExtras().getInt("current", 0);
        headView.setMenuList(degrees, current);
        for (int i = 0; i < degrees.size(); i++) {
            // Only the tab at current is added as selected.
            xTabLayout.addTab(xTabLayout.newTab().setText(degrees.get(i).getName()), i == current);
        }
    }

    private void getSubjectTask(String degreeId) {
        showIndicator();
        HashMap<String, Object> map = new HashMap<>();
        // The degree id is sent under the "subjectId" key.
        map.put("subjectId", degreeId);
        Http.post("getsubject", map, getHttpResponseListener());
    }

    @Override
    public void afterRequest(Ok result) {
        super.afterRequest(result);
        // A failed result leaves the previous list on screen.
        if (result.isOk()){
            List<Subject> subjectList=result.list(Subject.class);
            mAdapter.setList(subjectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_major_list;
    }

    @Override
    protected void defaultCreate() {

    }
}
