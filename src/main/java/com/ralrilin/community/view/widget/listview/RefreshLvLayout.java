package com.ralrilin.community.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * RefreshLayout for a ListView (or ExpandableListView). setupFooter adds a "loading" footer to the
 * list, shown while setLoading(true).
 */
public class RefreshLvLayout extends RefreshLayout {

    private View mFooterContent;

    public RefreshLvLayout(Context context) {
        super(context);
    }

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupFooter(ListView listView) {
        mListView = listView;
        Context context = getContext();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        content.setVisibility(View.GONE);

        FrameLayout footer = new FrameLayout(context);
        footer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footer, null, false);
        mFooterContent = content;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        if (mFooterContent != null) {
            mFooterContent.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
