/*
 * Shows a LearnFragment in the R.id.root container on creation. testList takes a View, the
 * signature of a layout onClick handler, and opens HomeCourseListActivity.
 */
package com.norveto.education.ui;

import android.os.Bundle;
import android.view.View;

import com.norveto.education.R;
import com.wc310.gl.base.activity.MActivity;
import com.wc310.gl.edu.learn.HomeCourseListActivity;
import com.wc310.gl.edu.learn.LearnFragment;

import zuo.biao.library.gl.FragmentHolder;

public class MainActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LearnFragment fragment=new LearnFragment();
        FragmentHolder.show(getSupportFragmentManager(),R.id.root,fragment,"LearnFragment");
    }

    public void testList(View view) {
       toActivity(HomeCourseListActivity.class);
    }
}
