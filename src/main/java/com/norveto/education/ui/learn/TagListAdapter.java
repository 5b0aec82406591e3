/*
 * Supplies plain styled TextView tags to the auto-wrap tag container: createView builds one
 * bordered grey-text view, and onBindView writes the string for each position into it.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.norveto.education.R;
import com.norveto.education.widget.autowraptabview.AutoWrapAdapter;

public class TagListAdapter extends AutoWrapAdapter<String> {
    @Override
    public int getItemCount() {
        // A null data list counts as zero tags.
        if (datas==null)
            return 0;
        return datas.size();
    }

    @Override
    public void onBindView(View convertView, int position) {
        // The cast relies on convertView having come from createView.
        TextView textView= (TextView) convertView;
        textView.setText(getItem(position));
    }

    @Override
    public View createView(Context ctx, int position) {
        TextView tv=new TextView(ctx);
        tv.setBackgroundResource(R.drawable.shape_roung_stoke_gay);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setPadding(20,8,20,8);
        // The size is 30 raw pixels, not scaled by density or the user's font setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        return tv;
    }
}
