/*
 * Login screen that signs a user in by phone number and then loads the full profile. initView
 * restores the last name, password and mode from ACache and shows either the password field or the
 * code field. Text watchers recompute whether the login button is enabled after each edit. In code
 * mode, login posts mobile and captcha, and afterRequest stores the reply in PContext and asks
 * UserManager for the profile. UserManager's onSuccess then hands the user to the static callback
 * set by start, posts an EventBus event and closes the screen.
 */
package com.norveto.education.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilin.community.util.RegexUtils;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.layout.PwdEyeLinearLayout;
import com.ralrilin.community.view.layout.VerCodeLinearLayout;
import com.ralrilin.community.view.widget.XEditText;
import com.norveto.education.Constants;
import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.listeners.CallBack;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.base.tools.ACache;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.User;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends GLBaseActivity implements UserManager.UserCallBack {
    public VerCodeLinearLayout verCode;
    public XEditText etPhone;
    /**
     * Static so that start can pass the callback to the instance the system creates; each call to
     * start replaces the previous one.
     */
    private static CallBack<User> callBack;
    public PwdEyeLinearLayout etPwd;
    public TextView tvHit;
    public TextView switchBtn;
    public Button btnLogin;

    /**
     * Can be overridden with the sms.url system property; it goes to the code widget here and is
     * reused by UpdatePwdActivity.
     */
    static String url = System.getProperty("sms.url", "http://www.sms-host.example/sendsms");

    public static void start(Context context, CallBack<User> cb) {
        Intent intent = new Intent(context, LoginActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing login screen in the task is brought to the
        // front and the screens above it are removed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Set before startActivity so the callback is in place before the new screen can finish.
        LoginActivity.callBack = cb;
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        switchBtn = findView(R.id.tv_phone_login);
        btnLogin = findView(R.id.login);
        etPwd = findView(R.id.user_password);
        verCode = findView(R.id.user_code);
        etPhone = findView(R.id.user_account);
        tvHit = findView(R.id.tv_hit);
        // The mode toggle is hidden, so the mode comes only from the cached last login type.
        switchBtn.setVisibility(View.GONE);

        switchBtn.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        etPwd.getEtPwd().addTextChangedListener(new MyTextWatch(etPwd.getEtPwd()));
        etPhone.addTextChangedListener(new MyTextWatch(etPhone));
        verCode.getEtCode().addTextChangedListener(new MyTextWatch(verCode.getEtCode()));

        String lastLoginName = ACache.get(LoginActivity.this, Constants.USER)
                .getAsString(Constants.KEY_LAST_LOGIN_UNAME);

        String lastLoginPwd = ACache.get(LoginActivity.this, Constants.USER)
                .getAsString(Constants.KEY_LAST_LOGIN_PWD);

        String lastLoginType = ACache.get(LoginActivity.this, Constants.USER)
                .getAsString(Constants.KEY_LAST_LOGIN_TYPE);

        boolean isPwdLogin = false;
        // Only the exact value "PWD" selects password mode; a missing or any other value falls
        // back to code mode.
        if (!TextUtils.isEmpty(lastLoginType) && lastLoginType.equals("PWD")) {
            isPwdLogin = true;
        }
        if (isPwdLogin) {
            switchLogin(true);
        } else {
            switchLogin(false);
        }
        if (!TextUtils.isEmpty(lastLoginName)) {
            etPhone.setText(lastLoginName);
            if (isPwdLogin) {
                // Password mode with a cached name and password fills both fields and then forces
                // the button on, overriding whatever the watchers computed.
                if (!TextUtils.isEmpty(lastLoginPwd)) {
                    etPwd.getEtPwd().setText(lastLoginPwd);
                    btnLogin.setEnabled(true);
                }
                etPwd.requestFocus();
            } else {
                verCode.getEtCode().requestFocus();
            }
        }


    }

    /**
     * Visibility is the mode: checkInput and doLogin test etPwd.isShown() rather than a flag, so
     * these views must stay in step.
     */
    private void switchLogin(boolean pwdlogin) {
        if (pwdlogin) {
            switchBtn.setText("验证码登录/注册");
            tvHit.setVisibility(View.GONE);
            etPwd.setVisibility(View.VISIBLE);
            verCode.setVisibility(View.GONE);
        } else {
            switchBtn.setText("密码登录");
            tvHit.setVisibility(View.VISIBLE);
            etPwd.setVisibility(View.GONE);
            verCode.setVisibility(View.VISIBLE);
        }
        // Re-evaluated because the field that checkInput inspects changes with the mode.
        btnLogin.setEnabled(checkInput());
    }

    public boolean checkInput() {
        String name = etPhone.getText().toString();
        if(!RegexUtils.checkMobile(name))
            return false;
        // isShown is false unless the view and every ancestor are visible and attached, so this
        // branch depends on the whole screen.
        if (etPwd.isShown()) {
            String pwd = etPwd.getEditContent();
            if (!RegexUtils.checkPwd(pwd))
                return false;
        } else {
            String code = verCode.getEditContent();
            // The code must be exactly four characters, so "12345" or an empty code keeps the
            // button off.
            if (TextUtils.isEmpty(code) || code.length() != 4)
                return false;
        }
        return true;
    }

    public void doLogin() {
        String name = etPhone.getText().toString();
        if (etPwd.isShown()) {
            String pwd = etPwd.getEditContent();
            loginPwd(name, pwd);
        } else {
            String code = verCode.getEditContent();
            loginCode(name, code);
        }
    }

    private void loginPwd(String name, String code) {

    }

    private void loginCode(String name, String code) {
        showIndicator();
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", name);
        param.put("captcha", code);
        Http.post("login", param, getHttpResponseListener());
    }

    @Override
    public void onSuccess(User user) {
        if (user == null) {
            return;
        }
        if (callBack != null) {
            callBack.callBack(user);
        }
        // The event is the plain String "loginSuccess"; subscribers must accept String events to
        // see it.
        EventBus.getDefault().post("loginSuccess");

        finish();
    }

    @Override
    public void onFailure(String message) {
        ToastMsg.showLongToast(LoginActivity.this, message);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_phone_login) {
            // Toggles to the mode opposite to the one currently shown.
            switchLogin(!etPwd.isShown());
        } else if (v.getId() == R.id.login) {
            doLogin();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public void afterRequest(Ok ok) {
        super.afterRequest(ok);
        // The login reply is stored first so that UserManager can copy its token onto the profile
        // it fetches next.
        if (ok.isOk()) {
            User user = ok.obj(User.class);
            if (user != null) {
                PContext.getInstance(this).setUser(user);
            }
            // This activity is the callback, so the flow ends in onSuccess or onFailure.
            UserManager.getInstance().getUserInfo(this, this);
        } else {
            ToastMsg.showLongToast(this, ok.getMsg());
        }
    }

    @Override
    public void initData() {
    }


    @Override
    protected void defaultCreate() {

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
            String mobile = etPhone.getText().toString();
            if (editText == etPhone) {
                // An invalid number disables login and clears the phone held by the code widget,
                // whichever field was edited.
                if (!RegexUtils.checkMobile(mobile)) {
                    btnLogin.setEnabled(false);
                    verCode.clearPhone();
                    return;
                }
                // A valid number is handed, with the SMS url, to the code widget.
                verCode.setPhone(mobile, url);
            }
            btnLogin.setEnabled(checkInput());
        }
    }
}
