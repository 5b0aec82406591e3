/*
 * A CountDownTimer that turns a TextView into a disabled resend countdown, then restores it,
 * re-enables clicks and sends true to an optional listener when time runs out. Each tick writes
 * plain seconds text, or, after setFromStr, fills the given template with the seconds and colors
 * the number.
 */
package com.ralrilin.community.view.layout;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralrilin.community.listeners.ITransferObjListener;

public class TimeCount extends CountDownTimer {

    private TextView mTextView;
    private ITransferObjListener<Boolean> listener;
    private String fromStr;
    private int start;

    public void setListener(ITransferObjListener<Boolean> listener) {
        this.listener = listener;
    }

    /**
     * fromStr is a String.format template that receives the seconds as a long, so it needs a
     * matching %d; start is the index where the number appears in the formatted text.
     */
    public void setFromStr(String fromStr, int start) {
        this.fromStr = fromStr;
        this.start = start;
    }

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//设置不可点击
        if (TextUtils.isEmpty(fromStr)) {
            mTextView.setText(millisUntilFinished / 1000 + "s后重发");
        } else {
            // Integer division truncates, for example 59400 ms shows as 59.
            long time = millisUntilFinished / 1000;

            String txt = String.format(fromStr, time);
            SpannableString spannableString = new SpannableString(txt);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff3b30"));
            // The span covers the digits plus one more character: with time 9 and start 4 it
            // covers indices 4 up to 6, exclusive.
            spannableString.setSpan(span, start, ("" + time).length() + start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextView.setText(spannableString);
        }

        //设置按钮为灰色，这时是不能点击的
        mTextView.setEnabled(false);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setEnabled(true);//还原背景色
        if (listener != null) {
            listener.onTransfer(true);
        }

    }

}
