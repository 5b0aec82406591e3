/*
 * Counts down the time left to pay an order and sends the buy request. initData reads the
 * OrderInfo, takes its remaining time in seconds, enables the pay button only if time remains and
 * starts the Handler. The Handler ticks once a second and refreshes six digit views until the time
 * runs out. Paying posts the order id to "buy" and, on success, opens the payment page at the
 * returned pay_url. A "paySuccess" string on the EventBus adds the course to the learning plan,
 * opens the order detail page and closes this screen; onDestroy unregisters and stops the ticks.
 */
package com.norveto.education.ui.learn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilin.community.util.LaunchUtil;
import com.norveto.education.R;
import com.norveto.education.ui.HtmlActivity;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.OrderInfo;
import com.zentarex.common.widget.XTextView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 付款
 */
public class PayActivity extends GLBaseActivity {

    TextView priceTV;
    TextView orderNumberTV;
    TextView hour1TV;
    TextView hour2TV;
    TextView min1TV;
    TextView min2TV;
    TextView sec1TV;
    TextView sec2TV;
    XTextView payTV;
    ListView payLV;

    OrderInfo orderInfo;
    /**
     * Seconds left to pay; 86400 is one day, used only until initData replaces it with the order's
     * remaining time.
     */
    long diffTime = 86400;
    PayListAdapter mAdapter;

    public static void newInstance(Context context, OrderInfo orderInfo) {
        // Orders without an id can't be bought, so no screen is opened for them.
        if (orderInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(orderInfo.getOrderId())) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderInfo);
        LaunchUtil.launchActivity(context, PayActivity.class, bundle);
    }

    @Override
    protected void defaultCreate() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void initView() {
        super.initView();

        priceTV = findView(R.id.tv_price);
        orderNumberTV = findView(R.id.tv_order_number);
        payLV = findView(R.id.lv_pay);
        hour1TV = findView(R.id.tv_hour_1);
        hour2TV = findView(R.id.tv_hour_2);
        min1TV = findView(R.id.tv_min_1);
        min2TV = findView(R.id.tv_min_2);
        sec1TV = findView(R.id.tv_sen_1);
        sec2TV = findView(R.id.tv_sen_2);
        payTV = findView(R.id.tv_pay);

        payTV.setEnabled(false);
        payTV.setOnClickListener(this);

        payLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCheckedIndex(position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("order");
        if (orderInfo == null) {
            return;
        }

        diffTime = orderInfo.getRemainTime();
        if (diffTime > 0) {
            payTV.setEnabled(true);
        }
        priceTV.setText("¥" + orderInfo.getPrice());
        orderNumberTV.setText(String.valueOf(orderInfo.getOrderId()));

        // The first tick runs at once, and each tick subtracts a second before showing, so a
        // remaining time of 60 first appears as 00:00:59.
        handler.sendEmptyMessage(0);

        mAdapter = new PayListAdapter(this);
        payLV.setAdapter(mAdapter);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's Looper and may
     * update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            diffTime -= 1;
            // At 0 the last value is still shown; the next tick takes it below 0, disables pay and
            // schedules no further ticks.
            if (diffTime >= 0) {
                showRemainTime();
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                payTV.setEnabled(false);
            }
        }
    };

    /**
     * Splits the seconds into two-digit hours, minutes and seconds. Example: 3725 gives hour 1,
     * minute 62 - 60 = 2 and second 3725 - 3600 - 120 = 5, shown as 0 1, 0 2, 0 5.
     */
    private void showRemainTime() {
        long hour = diffTime / 3600;
        long minute = (diffTime / 60 - hour * 60);
        long second = diffTime - hour * 60 * 60 - minute * 60;

        hour1TV.setText(hour / 10 + "");
        hour2TV.setText(hour % 10 + "");
        min1TV.setText(minute / 10 + "");
        min2TV.setText(minute % 10 + "");
        sec1TV.setText(second / 10 + "");
        sec2TV.setText(second % 10 + "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to onPay without checking the view; payTV is the only view this class
        // registers.
        onPay();
    }

    private void onPay() {
        showIndicator();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderInfo.getOrderId());
        Http.post("buy", params, getHttpResponseListener());
    }

    @Override
    public void afterRequest(Ok ok) {
        super.afterRequest(ok);
        // On failure nothing is shown here, and an exception while reading pay_url is only logged.
        if (ok.isOk()) {
            try {
                // The name is fully qualified because this class shares the name PayActivity with
                // the payment page in the ui.pay package.
                com.norveto.education.ui.pay.PayActivity.newInstance(this, ok.stringInData("pay_url"), "支付");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (title.equals("paySuccess")) {
            AddLearnPlanFragment.addCourse();
            HtmlActivity.newInstance(this, "http://www.edu-site.example/h5/#/orderDetail?id=" + orderInfo.getOrderId(), "订单详情");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending ticks so the Handler stops touching the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
