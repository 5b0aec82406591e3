/*
 * Hosts one message-list fragment chosen by an integer type passed in the launch extras. start
 * packs the type and initData reads it back. The tag derived from the type lets an existing
 * fragment be found and reused instead of being created twice, for example after the activity is
 * recreated.
 */
package com.norveto.education.ui.message;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrilin.community.ui.user.AtMeMsgFragment;
import com.ralrilin.community.ui.user.ReplyMeMsgFragment;
import com.ralrilin.community.util.LaunchUtil;
import com.norveto.education.R;
import com.wc310.gl.base.GLBaseActivity;

import zuo.biao.library.gl.FragmentHolder;

public class MessageListActivity extends GLBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    /**
     * Only 0 and 1 put a fragment on screen; any other value leaves the container empty.
     */
    public static void start(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        LaunchUtil.launchActivity(context, MessageListActivity.class, args);
    }

    int type;

    @Override
    public void initData() {
        super.initData();
        // start always supplies a bundle, so getExtras is non-null on that path; a missing key
        // falls back to 0, the reply list.
        type = getIntent().getExtras().getInt("type", 0);
        if (type == 0 || type == 1) {
            // Looking up by tag first reuses a fragment already held by the FragmentManager
            // instead of adding a duplicate.
            Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag());
            if (fragment == null)
                fragment = getFragment();
            FragmentHolder.show(fragmentManager,R.id.fragmentContainer,fragment,getFragmentTag(),null);
        }
    }

    @Override
    protected void defaultCreate() {

    }

    /**
     * Example: type 1 gives the tag "messageFragment1".
     */
    private String getFragmentTag(){
        return "messageFragment"+type;
    }

    /**
     * Returns null for any type other than 0 or 1; initData calls it only for those two values.
     */
    protected Fragment getFragment(){
        Fragment fragment = null;
        switch (type){
            case 0: fragment = new ReplyMeMsgFragment();break;
            case 1: fragment = new AtMeMsgFragment();break;
        }
        return fragment;
    }
}
