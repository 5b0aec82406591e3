/*
 * Message tab with three rows. Replies and mentions open MessageListActivity with type 0 or 1, and
 * system notices open SystemMsgActivity. That type number is the only contract with
 * MessageListActivity, which shows a fragment only for those two values.
 */
package com.norveto.education.ui.message;

import android.view.View;

import com.ralrilin.community.util.LaunchUtil;
import com.norveto.education.R;
import com.wc310.gl.base.GLBaseFragment;

public class MessageFragment extends GLBaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {
        findView(R.id.layout_notify).setOnClickListener(this);
        findView(R.id.layout_comment).setOnClickListener(this);
        findView(R.id.layout_like).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_comment:
                // Type 0 maps to the reply list in MessageListActivity.getFragment, and type 1 to
                // the mentions list.
                MessageListActivity.start(getContext(),0);
                break;
            case R.id.layout_like:
                MessageListActivity.start(getContext(),1);
                break;
            case R.id.layout_notify:
                LaunchUtil.launchActivity(getContext(), SystemMsgActivity.class);
                break;
        }
    }
}
