/*
 * Recharges the wallet through WeChat pay. onClick checks the entered amount and shows it in a pay
 * dialog. Paying disables the button for three seconds and calls WxPayHelper.rechargeWallet with
 * this activity as callback, and onDonationId stores the reported payment id and queries its
 * status. A receiver for the "sendRedPacket" broadcast, registered in initPage, closes the page
 * with result 11 on status 0 and otherwise stops polling. Numbered handler messages drive closing
 * (0), re-enabling the button (1), a one-second counter (2) and the bounded status query (3).
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.utils.NumberInputFilter;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.WxPayHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 功能：钱包充值
 */
public class WalletRechargeActivity extends BaseFrameActivity implements View.OnClickListener, WxPayHelper.DonationIdCallback {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_wallet_recharge);
        setUpViews();
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        registerRechargeReceiver();
    }

    private void setUpViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        //充值金额
        amountEdit = (EditText) findViewById(R.id.wallet_recharge_edit);
        InputFilter[] filters = {new NumberInputFilter()};
        amountEdit.setFilters(filters);
        //充值按钮
        payButton = (Button) findViewById(R.id.wallet_recharge);
        payButton.setOnClickListener(this);
        // Starts disabled until the amount watcher reacts to input; message 1 also re-enables it
        // after a pay attempt.
        payButton.setEnabled(false);
        amountEdit.addTextChangedListener(new RechargeAmountWatcher(this));
    }

    /**
     * 选择支付
     */
    private void showPayTypeDialog(Double amount) {
        View hbView = LayoutInflater.from(this).inflate(R.layout.wallet_pay_type, null);
        hbView.findViewById(R.id.btn_pay).setOnClickListener(this);
        hbView.findViewById(R.id.iv_exit).setOnClickListener(this);
        TextView textView = (TextView) hbView.findViewById(R.id.tv_redenvelope_amount);
        // Formats with "#0.00", so 12.5 shows as 12.50 and 0.5 as 0.50.
        if (amount == null) {
            amount = 0.0;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//格式化设置
        textView.setText(decimalFormat.format(amount));
        payDialog = new Dialog(this, R.style.signin_dialog);
        payDialog.setContentView(hbView);
        payDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            case R.id.wallet_recharge:
                // The amount is kept in a field because btn_pay, tapped later in the dialog, sends
                // it. A value of 0, 0.00 or below is rejected and no dialog opens.
                amount = AppUtils.parseDoubleSafe(amountEdit.getText().toString().trim());
                if (amount <= 0.0) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.input_money_more_than_zero), 1.5);
                    break;
                }
                KeyboardUtils.hideSoftInput(amountEdit, this);
                showPayTypeDialog(amount);
                break;
            case R.id.iv_exit:
                payDialog.dismiss();
                break;
            case R.id.btn_pay:
                payDialog.dismiss();
                // Message 1, due 3000 ms later, re-enables the button, which blocks repeat taps
                // while WeChat is being opened.
                payButton.setEnabled(false);
                handler.sendEmptyMessageDelayed(1, 3000L);
                AppUtils.showLoadingSnackbar(activity, getString(R.string.wake_up_wechat));
                WxPayHelper.rechargeWallet(this, amount, this);
                break;
        }
    }

    final void initViews() {
        // Hands result code 11 to the caller before finishing; only the receiver calls this, on
        // payment status 0.
        setResult(11);
        KeyboardUtils.hideSoftInputFromActivity(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart(this.getClass().getSimpleName());   //统计页面
        MobclickAgent.onResume(this);          //统计时长

        // On each resume while a payment id is set, the counter restarts from zero and message 2
        // starts ticking once per second.
        if (!TextUtils.isEmpty(paymentId)) {
            pollCount = 0;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0: {
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
            }
            break;
            case 1: {
                payButton.setEnabled(true);
            }
            break;
            case 2: {
                // Counts elapsed seconds and re-posts itself every 1000 ms; only removeMessages(2)
                // in onDestroy or in the receiver stops the loop.
                pollCount++;//此处进行轮询计数++
                handler.sendEmptyMessageDelayed(2, 1000L);
            }
            break;

            case 3: {
                // Queries only while not flagged destroyed and fewer than maxPollCount (10) ticks
                // are counted. At 10 it warns of a timeout and closes one second later through
                // message 0.
                if (!destroyed) {
                    if (pollCount < maxPollCount) {
                        queryPaymentStatus(paymentId);
                    } else {
                        AppUtils.showWarningSnackbarTimed(activity, getString(R.string.payment_timeout), 1.0);
                        handler.sendEmptyMessageDelayed(0, 1000L);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
        // Removing message 2 ends the counter loop, and the destroyed flag keeps any later message
        // 3 from querying.
        handler.removeMessages(2);
        destroyed = true;
        unregisterReceiver(receiver);
    }

    /**
     * 注册广播
     */
    private void registerRechargeReceiver() {
        receiver = new RechargeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // WXPayEntryActivity reports the WeChat pay result with the "sendRedPacket" broadcast.
        intentFilter.addAction("sendRedPacket");
        registerReceiver(receiver, intentFilter);
    }

    private class RechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra reads as -1 and, like any value other than 0, falls to the
            // failure-or-cancel branch.
            if (intent != null && intent.getAction().equals("sendRedPacket")) {
                int paymnetStatus = intent.getIntExtra("sendRedPacket", -1);
                switch (paymnetStatus) {
                    case 0: {
                        //支付成功，直接关闭
                        initViews();
                    }
                    break;
                    default: {
                        //支付失败或取消
                        destroyed = true;
                        paymentId = "";
                        handler.removeMessages(2);//支付流程结束
                    }
                }
            }
        }
    }

    @Override
    public void onDonationId(String donationId) {
        // The id is stored so that onResume can restart the counter and message 3 can query the
        // same payment.
        WalletRechargeActivity.this.paymentId = donationId;
        queryPaymentStatus(donationId);
    }

    /**
     * 验证用户支付情况
     */
    public void queryPaymentStatus(String donationId) {
        // With no network, the page warns and closes a second later through message 0. With
        // network but no stored token, nothing is sent. RechargeCallback, given this activity,
        // receives the response.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            handler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            SharedPreferences userSharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = userSharedPreferences.getString("access_token", null);
            if (!TextUtils.isEmpty(access_token)) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("access_token", access_token);
                requestParams.put("payment_id", donationId);
                HttpHelper.request(HttpMethod.POST, this, "https://api.wallet-service.example/wallet/userinfo/payment_order_status", requestParams, new RechargeCallback(this));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    EditText amountEdit;
    Button payButton;
    private RechargeReceiver receiver;
    private Dialog payDialog;
    private double amount;
    private String paymentId;
    private boolean destroyed;
    private int pollCount;
    /**
     * Caps the status checks at 10 counted ticks; pollCount returns to 0 on each resume with a
     * pending payment id.
     */
    private int maxPollCount = 10;//轮询最大次数
}
