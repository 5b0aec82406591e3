/*
 * Screen for setting a new password with an SMS code sent to the current user's phone. initData
 * takes the user from PContext, or opens LoginActivity and waits for its callback, then sets the
 * phone on the code widget and shows a masked number. Watchers enable the set button whenever
 * checkInput passes. A click posts mobile, password and code to updatepwd, and afterRequest toasts
 * the server message and closes the page on success.
 */
package com.norveto.education.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilin.community.util.RegexUtils;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.layout.PwdEyeLinearLayout;
import com.ralrilin.community.view.layout.VerCodeLinearLayout;
import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.listeners.CallBack;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.User;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends GLBaseActivity {
    /**
     * Null until initViewData runs; checkInput rejects all input while it is empty.
     */
    String mobile;
    public PwdEyeLinearLayout etPwd;
    public VerCodeLinearLayout verCode;
    public TextView tvMobile;
    public TextView tvSet;

    @Override
    public void initView() {
        etPwd = findView(R.id.user_password);
        verCode = findView(R.id.user_code);
        tvMobile = findView(R.id.tv_mobile);
        tvSet = findView(R.id.btn_set);

        tvSet.setOnClickListener(this);
        etPwd.getEtPwd().addTextChangedListener(new MyTextWatch(etPwd.getEtPwd()));
        verCode.getEtCode().addTextChangedListener(new MyTextWatch(verCode.getEtCode()));
    }

    @Override
    public void initData() {
        User user = PContext.getInstance(this).getUser();
        if (user == null) {
            // Without a stored user the page stays open behind LoginActivity, and the fields are
            // filled only once that screen returns a user.
            LoginActivity.start(this, new CallBack<User>() {
                @Override
                public void callBack(User entity) {
                    if (entity == null) {
                        return;
                    }
                    initViewData(entity);
                }
            });
            return;
        }
        initViewData(user);
    }

    private void initViewData(User user){
        mobile = user.getMobile();
        verCode.setPhone(mobile, LoginActivity.url);
        // Hides the middle four digits, so "13812345678" becomes "138****5678"; the length check
        // keeps substring(7, 11) in bounds, and shorter numbers are not displayed.
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        }
    }

    public void setPwd() {
       // Input is not rechecked here; only the button's enabled state, set by the watchers, gates
       // this call.
       String pwd = etPwd.getEditContent();
       String code = verCode.getEditContent();
       showIndicator();
       Map<String, Object> param = new HashMap<>();
       param.put("mobile", mobile);
       param.put("password", pwd);
       param.put("captcha", code);
       Http.post("updatepwd", param, getHttpResponseListener());
    }

    /**
     * Shows the server's answer; the page closes once the new password is stored.
     */
    @Override
    public void afterRequest(Ok ok) {
        super.afterRequest(ok);
        ToastMsg.showLongToast(this, ok.getMsg());
        if (ok.isOk()) {
            finish();
        }
    }

    public boolean checkInput() {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        String pwd = etPwd.getEditContent();
        if (!RegexUtils.checkPwd(pwd)) {
            return false;
        }
        String code = verCode.getEditContent();
        if (TextUtils.isEmpty(code) || code.length() != 4)
            return false;
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_set) {
            setPwd();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    class MyTextWatch implements TextWatcher {
        EditText editText;

        public MyTextWatch(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit in either field re-evaluates the whole form.
            tvSet.setEnabled(checkInput());
        }
    }
}
