/*
 * A verification-code input row with a send button that posts the set phone number to the set URL
 * and, on success, runs a 60 second TimeCount on the button. The button stays disabled until
 * setPhone supplies a phone and URL, is disabled while a request or countdown runs, and is only
 * enabled again afterwards while a phone is still set. One optional listener receives true when
 * the countdown ends, or when a response comes back without status 1.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.network.UIDataListener;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.widget.LinearLayoutTint;
import com.ralrilin.community.view.widget.XEditText;
import com.ralrilin.core.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.wordpress.android.editor.ResFinder;

/**
 * 发送验证码
 *
 */
public class VerCodeLinearLayout extends LinearLayout implements View.OnClickListener {
    XEditText etCode;
    TextView tvSend;
    LinearLayoutTint inputLayout;
    TimeCount mCountDownTimerUtils;
    String phone;
    String url;
    private Context context;

    /**
     * Both values are needed before a tap: the phone is sent as the mobile parameter and the URL
     * is the POST target.
     */
    public void setPhone(String phone, String url) {
        this.phone = phone;
        this.url = url;
        tvSend.setEnabled(true);
    }


    /**
     * The same listener is handed to the timer, so it fires when the countdown ends as well as
     * after a failed response; init has already created the timer by the time this can be called.
     */
    public void setListener(ITransferObjListener<Boolean> listener) {
        this.listener = listener;
        mCountDownTimerUtils.setListener(listener);
    }

    /**
     * With no phone set, a running countdown or a pending response leaves the button disabled when
     * it ends.
     */
    public void clearPhone() {
        this.phone = null;
        tvSend.setEnabled(false);
    }

    private ITransferObjListener<Boolean> listener;

    public VerCodeLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VerCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VerCodeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public XEditText getEtCode() {
        return etCode;
    }

    private void init() {

        // Inflated without a parent, so MATCH_PARENT by WRAP_CONTENT params are set on it before
        // addView.
        View layout = View.inflate(context, ResFinder.getLayout("ml_ver_code_layout"), null);

        inputLayout = layout.findViewById(ResFinder.getId("c_input_layout"));
        etCode = layout.findViewById(ResFinder.getId("et_code"));
        tvSend = layout.findViewById(ResFinder.getId("tv_time_count"));
        tvSend.setOnClickListener(this);
        tvSend.setEnabled(false);
        // A 60 second countdown, updated every second; at its end sending is on again only while a
        // phone is set.
        mCountDownTimerUtils = new TimeCount(tvSend, 60000, 1000) {
            @Override
            public void onFinish() {
                super.onFinish();
                tvSend.setEnabled(phone != null);
            }
        };
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputLayout.setEditText(etCode);
        addView(layout);
    }


    @Override
    public void onClick(View view) {
        tvSend.setText("短信发送中");
        etCode.requestFocus();
        // Disabling before the request stops repeated taps from sending again while the first
        // request is pending.
        tvSend.setEnabled(false);
        getCodeTask();
    }

    private void postSend() {
        tvSend.setText("短信已发送");
        // The sent label shows for two seconds before the countdown takes over the text.
        this.tvSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCountDownTimerUtils.start();
            }
        }, 2000);
    }


    private VolleyUtils<String> volleyUtils;

    /**
     * 请求
     */
    private void getCodeTask() {

        // setPhone must have run first; without a phone no request is sent and an Error is thrown
        // instead.
        if (phone == null) {
            throw new ExceptionInInitializerError("请传入手机号");
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The Volley helper is reused across taps, while the data listener is replaced on each
        // request.
        if (volleyUtils == null) {
            volleyUtils = new VolleyUtils<>(context, String.class);
        }
        volleyUtils.setUiDataListener(new UIDataListener<String>() {
            @Override
            public void onDataChanged(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt returns 0 for a missing status, which takes the failure path.
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.getString("msg");
                        // Status 1 returns before the failure path, so the button stays disabled
                        // until the countdown finishes.
                        if (status == 1) {
                            postSend();
                            return;
                        } else {
                            ToastMsg.showShortToast(context, msg);
                        }
                    } catch (JSONException e) {
                        // A parse failure, including a missing msg, falls through like a failure
                        // status: the listener is notified and the button is re-enabled if a phone
                        // is still set.
                        e.printStackTrace();
                    }

                }

                // Empty data or any status other than 1 reaches this point: the listener gets true
                // and the resend label is restored.
                if (listener != null) {
                    listener.onTransfer(true);
                }
                tvSend.setText("重新发送");
                tvSend.setEnabled(phone != null);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // A network error re-enables the button (if a phone is still set) without
                // notifying the listener.
                tvSend.setText("重新发送");
                tvSend.setEnabled(phone != null);
            }
        });
        volleyUtils.sendPostRequest(false, url, params);
    }


    /**
     * 获取内容
     */
    public String getEditContent() {
        return etCode.getText().toString();
    }
}
