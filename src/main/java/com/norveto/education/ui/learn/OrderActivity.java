/*
 * Shows an order's name, price and original price and leads on to payment. The pay button starts
 * disabled and is enabled only when AgreementActivity reports back through its callback, which
 * also ticks the agreement box. Pay opens PayActivity with the same OrderInfo, and the address row
 * opens an H5 address page. A "paySuccess" string on the EventBus finishes this screen, with
 * registration in initEvent and removal in onDestroy.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrilin.community.util.LaunchUtil;
import com.norveto.education.R;
import com.norveto.education.listeners.CallBack;
import com.norveto.education.ui.HtmlActivity;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.edu_bean.OrderInfo;
import com.zentarex.common.widget.CheckedImageView;
import com.zentarex.common.widget.XTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 订单
 */
public class OrderActivity extends GLBaseActivity {

    XTextView payTV;
    TextView titleTV;
    TextView moneyTV;
    CheckedImageView cb;
    /**
     * Read from the "order" extra in initData; if the extra is missing it stays null and the price
     * views keep their layout text.
     */
    OrderInfo orderInfo;
    TextView classMoney;
    TextView payMoney;

    public static void newInstance(Context context, OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderInfo);
        LaunchUtil.launchActivity(context, OrderActivity.class, bundle);
    }

    @Override
    protected void defaultCreate() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        super.initView();

        cb = findView(R.id.iv_agreement);
        payTV = findView(R.id.tv_pay);
        titleTV = findView(R.id.tv_title);
        moneyTV = findView(R.id.tv_money);
        classMoney = findView(R.id.tv_class_money);
        payMoney = findView(R.id.tv_pay_money);


        payTV.setOnClickListener(this);
        findView(R.id.address_layout).setOnClickListener(this);
        findView(R.id.tv_agreement).setOnClickListener(this);

        // Payment stays locked until the agreement flow completes.
        payTV.setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();

        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("order");
        if (orderInfo == null) {
            return;
        }

        titleTV.setText(orderInfo.getName());
        moneyTV.setText("¥" + orderInfo.getPrice());
        // The original price goes to the class amount, while both the top amount and the amount to
        // pay show getPrice.
        classMoney.setText("¥" + orderInfo.getOriginPrice());
        payMoney.setText("¥" + orderInfo.getPrice());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay:
                // PayActivity.newInstance opens nothing for a null order or one without an order
                // id.
                PayActivity.newInstance(this, orderInfo);
                break;
            case R.id.address_layout: // 地址管理
                String url = "http://www.edu-site.example/h5/#/address";
                HtmlActivity.newInstance(this, url, "地址管理");
                break;
            case R.id.tv_agreement: // 协议
                AgreementActivity.start(this, new CallBack<Integer>() {
                    @Override
                    public void callBack(Integer integer) {
                        cb.setChecked(true);
                        payTV.setEnabled(true);
                    }
                });
                break;
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        EventBus.getDefault().register(this);
    }

    /**
     * No thread mode is given, so the event is delivered on the thread that posts it.
     */
    @Subscribe
    public void onEvent(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (title.equals("paySuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
