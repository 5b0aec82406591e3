package com.ralrilin.community.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrilin.community.util.ToastMsg;

/**
 * Base of the community fragments: the view is inflated from setContentViewId() and handed to
 * initView(View); initData() runs once the view is created. The presenter P named in the
 * subclass's declaration is built first, with the fragment as its view and the activity as its
 * context.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentViewId(), container, false);
        mPresenter = BasePresenter.create(this, getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public abstract int setContentViewId();

    public abstract void initView(View view);

    public void initData() {
    }

    /**
     * Told to users whose recharge flag is not 1 when they try to post.
     */
    public void showHint() {
        ToastMsg.showShortToast(getActivity(), "您还没有发言权限，请先充值");
    }
}
