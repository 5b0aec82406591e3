/*
 * Header placed above the subject list: a grid of degree entries plus a label naming the checked
 * one. A tap checks that entry, updates the label and reports its index through the callback.
 * setMenuList loads the entries once, and updateCurrent re-syncs the checked index and label when
 * the selection changes elsewhere.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilin.community.view.widget.XGridView;
import com.norveto.education.R;
import com.wc310.gl.base.listener.CallBack;
import com.wc310.gl.edu_bean.Degree;

import java.util.List;

public class SubjectHeadView extends LinearLayout {
    XGridView degreeGV;
    TextView degreeTV;
    MenuListAdapter menuListAdapter;
    CallBack<Integer> callBack;

    public SubjectHeadView(Context context, CallBack<Integer>  callBack) {
        super(context);
        initView(context);
        // The callback is assigned after initView, but the click listener reads it only when
        // tapped, so it is set by then.
        this.callBack=callBack;
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_major_head,this);
        degreeGV=findViewById(R.id.gv_degree);
        degreeTV=findViewById(R.id.lesson_tv);
        menuListAdapter = new MenuListAdapter(getContext());
        degreeGV.setAdapter(menuListAdapter);
        degreeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuListAdapter.setCheckedIndex(position);
                degreeTV.setText(menuListAdapter.getListItem(position).getName());
                if (callBack!=null){
                    callBack.onSuccess(position);
                }
            }
        });
    }

    public void setMenuList(List<Degree> menuList,int current){
        // With fewer than four degrees, the column count equals the entry count so they fill the
        // row; otherwise the layout's column count stays.
        if (menuList.size()<4){
            degreeGV.setNumColumns(menuList.size());
        }
        menuListAdapter.setList(menuList);
        menuListAdapter.setCheckedIndex(current);
        // current must be a valid index into menuList, because getListItem is read immediately.
        degreeTV.setText(menuListAdapter.getListItem(current).getName());
    }

    public  void updateCurrent(int current){
        menuListAdapter.setCheckedIndex(current);
        degreeTV.setText(menuListAdapter.getListItem(current).getName());
    }

}
