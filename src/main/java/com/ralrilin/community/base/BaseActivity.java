package com.ralrilin.community.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrilin.community.util.ToastMsg;

/**
 * Base of the community screens: the content view comes from setContentViewResId(), then
 * initView() and initData() run. The presenter P named in the subclass's declaration is built
 * before that, with the screen as its view and context.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P mPresenter;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = BasePresenter.create(this, this);
        setContentView(setContentViewResId());
        initView();
        initData();
    }

    public abstract int setContentViewResId();

    public abstract void initView();

    public abstract void initData();

    public void setTitleText(TextView tvTitle, String title) {
        tvTitle.setText(title);
    }

    /**
     * Told to users whose recharge flag is not 1 when they try to post or comment.
     */
    public void showHint() {
        ToastMsg.showShortToast(this, "您还没有发言权限，请先充值");
    }

    /**
     * hide true closes the soft keyboard; false makes the view focusable, focuses it and opens
     * the keyboard for it.
     */
    public void hideSoftInput(Activity activity, View view, boolean hide) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}
