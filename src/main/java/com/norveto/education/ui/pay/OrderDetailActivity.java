/*
 * Order detail screen that sets its layout to a paid or an unpaid state in initView, based on
 * isPay. The paid state shows a paid label and icon, hides the countdown and pay button, and
 * listens for after-sale clicks. The unpaid state removes the after-sale, order icon and
 * service-date parts.
 */
package com.norveto.education.ui.pay;

import android.view.View;

import com.norveto.education.R;
import com.wc310.gl.base.activity.QuickActivity;
import com.wc310.gl.base.model.Ok;

public class OrderDetailActivity extends QuickActivity {
    /**
     * Read once in initView; its value at that moment decides which of the two layout states is
     * built.
     */
    private boolean isPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        if (isPay) {
            setText(R.id.countDownName, "已支付");
            setDrawableLeft(R.id.countDownName, R.drawable.yzf_icon_yzf);
            setVisible(R.id.countDown, false);
            setGone(R.id.pay, false);
            // Only the paid state registers a click on after-sale, since the unpaid state removes
            // that view.
            addOnClickListener(R.id.afterSale);
        } else {
            setGone(R.id.afterSale, false);
            setGone(R.id.orderIcon, false);
            setGone(R.id.serverDateName, false);
            setGone(R.id.serverDate, false);
            setGone(R.id.constraintLayout3, false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void afterRequest(Ok data) {

    }

    @Override
    public void onClick(View v) {

    }
}
