/*
 * Paged list of system notices, where each SystemMsgInfo row shows its text and creation time.
 * initData fires the first request, and the base RecyclerViewActivity's response listener receives
 * the result. requestData sends the current pageNumber, so each call asks for whatever page the
 * base class has reached.
 */
package com.norveto.education.ui.message;

import com.norveto.education.R;
import com.norveto.education.model.SystemMsgInfo;
import com.wc310.gl.base.activity.RecyclerViewActivity;
import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.adapter.MViewHolder;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Http;

public class SystemMsgActivity extends RecyclerViewActivity<SystemMsgInfo> {

    @Override
    protected MAdapter<SystemMsgInfo> createAdapter() {
        return new MAdapter<SystemMsgInfo>(R.layout.ml_item_system_msg) {
            @Override
            protected void convert(MViewHolder holder, SystemMsgInfo info) {
                holder.setText(R.id.ml_tv_notify_content, info.getText());
                holder.setText(R.id.ml_tv_notify_time, info.getCreate_time());
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void initData() {
        super.initData();
        requestData();
    }

    @Override
    public void requestData() {
        // The page index sent is the value of the inherited pageNumber field at the moment of the
        // call.
        Http.post("getmessage", Ok.create("pageIndex", pageNumber), getHttpResponseListener());
    }
}
