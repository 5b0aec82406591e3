/*
 * Horizontal LinearLayout that shows a list of strings as bordered tag labels in a single row.
 * Because it is a plain LinearLayout, tags do not wrap, and any that do not fit the width are
 * clipped. buildView rebuilds the row from scratch each call.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveto.education.R;

import java.util.List;

public class WrapTagView extends LinearLayout {

    public WrapTagView(Context context) {
        super(context);
        initView();
    }

    public WrapTagView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        setOrientation(HORIZONTAL);
    }

    public void buildView(List<String> datas){
        // Clearing first makes repeated calls replace the tags, and a null or empty list leaves
        // the row empty.
        removeAllViews();
        if (datas==null||datas.size()==0)
            return;
        for (String s:datas){
            addView(createView(s));
        }
    }
    public TextView createView(String string) {
        TextView view = new TextView(getContext());
        view.setBackgroundResource(R.drawable.shape_roung_stoke_gay);
        view.setTextColor(Color.parseColor("#555555"));
        view.setPadding(20, 8, 20, 8);
        // Pixels, matching TagListAdapter's tag style.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText(string);
        LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20 pixels of spacing follow every tag, including the last.
        params.rightMargin=20;
        view.setLayoutParams(params);
        return view;
    }
}
