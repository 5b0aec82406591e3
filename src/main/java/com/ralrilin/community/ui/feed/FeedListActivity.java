/*
 * Hosts a FeedListFragment for a topic type passed in the launch bundle, with a clickable title
 * bar that opens a HomeFilterPop. A choice in the popup changes the title and tells the fragment
 * to reload with the chosen order. The arrow icon is checked while the popup is showing and
 * unchecked when the popup is dismissed.
 */
package com.ralrilin.community.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.listeners.IActionEventListener;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.community.view.widget.CheckedImageView;
import com.ralrilin.community.view.window.HomeFilterPop;

import org.wordpress.android.editor.ResFinder;

public class FeedListActivity extends BaseActivity {

    TextView tvTitle;
    CheckedImageView civArrow;
    FrameLayout frameLayout;

    private HomeFilterPop homeFilterPop;
    private FeedListFragment feedListFragment;

    /**
     * Puts the topic type into the bundle under "topicType", which initView reads back.
     */
    public static void newInstance(Context context, int topicType) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("topicType", topicType);
        LaunchUtil.launchActivity(context, FeedListActivity.class, mBundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_main_activity");
    }

    @Override
    public void initView() {

        tvTitle = findViewById(ResFinder.getId("tv_title"));
        civArrow = findViewById(ResFinder.getId("civ_arrow"));
        frameLayout = findViewById(ResFinder.getId("main_container"));

        // Falls back to 1 when the key is absent; the extras themselves must be present, as they
        // are when the activity is started through newInstance.
        int type = getIntent().getExtras().getInt("topicType", 1);

        // The topic type is set before the fragment is committed, so the fragment's initView
        // already sees it when it chooses its header and post button.
        feedListFragment = new FeedListFragment();
        feedListFragment.setTopicType(type);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ResFinder.getId("main_container"), feedListFragment);
        ft.commit();

        setTitleText(tvTitle, "最新回复");
        findViewById(ResFinder.getId("layout_title")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPop(v);
            }
        });

        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * The popup and its two listeners are created once on first use and then reused; each later
     * call toggles whether it is shown.
     */
    private void showFilterPop(View parent) {
        if (homeFilterPop == null) {
            homeFilterPop = new HomeFilterPop(this);
            homeFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    civArrow.setChecked(false);
                }
            });

            homeFilterPop.setTransferObjListener(new IActionEventListener<String>() {
                @Override
                public void onAction(int order, String title) {
                    setTitleText(tvTitle, title);
                    // switchTerm saves the order and reloads from page 1.
                    feedListFragment.switchTerm(order);
                }
            });
        }

        if (homeFilterPop.isShowing()) {
            homeFilterPop.dismiss();
        } else {
            // Shifts the popup left by half of its extra width so it is centred under the title;
            // for example, a 300px popup under a 200px title gives xoff = -(300-200)/2 = -50.
            int xoff = -(homeFilterPop.getWidth() - parent.getWidth()) / 2;
            homeFilterPop.showAsDropDown(parent, xoff, 0);
            civArrow.setChecked(true);
        }
    }

}
