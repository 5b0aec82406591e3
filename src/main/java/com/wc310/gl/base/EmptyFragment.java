/*
 * A fragment that only supplies the fragment_empty layout and leaves every lifecycle hook, click
 * handler and request callback as a no-op, so it shows a fixed placeholder screen.
 */
package com.wc310.gl.base;

import android.view.View;

import com.wc310.gl.base.model.Ok;

import zuo.biao.library.R;

public class EmptyFragment extends GLBaseFragment {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void afterRequest(Ok ok) {

    }
}
