/*
 * Shows the details of one wallet payment record. initPage sets the layout and reads the
 * "PaymentId" intent extra. loadPaymentRecord then checks the network and the stored token and
 * user id before sending a GET request, with the response handled by a
 * PaymentRecordResponseCallback built around this activity. bindRecord fills the views from a
 * PersonalPaymentRecord. The record's type string chooses both the amount prefix and the status
 * text, and its payment type chooses the payment-method label. The back, suggestion and help-page
 * clicks are wired only in bindRecord.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.PersonalPaymentRecord;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * @Note 我的钱包支付账单详情页面
 */

public class PaymentRecordActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Id from the intent extra, sent as the "paymenttid" request parameter. It is null when the
     * extra is absent.
     */
    private String paymentId;
    private LinearLayout transactionLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout is set before loading because loadPaymentRecord may show a snackbar or a
        // loading message on this screen.
        setContentLayout(R.layout.activity_payment_record);
        activity = this;
        readIntentData();

    }


    private void readIntentData() {
        paymentId = getIntent().getStringExtra("PaymentId");
        loadPaymentRecord();

    }

    private void loadPaymentRecord() {
        // When offline, only a warning is shown. No request is made and no retry happens, so the
        // views keep their layout defaults.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        } else {
            // Credentials come from the private "user_info" preferences. Both must be non-empty,
            // or the load-failure warning shows and no request is sent.
            SharedPreferences userSp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = userSp.getString("access_token", null);
            String userId = userSp.getString("userid", null);
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.loading_fails), 1.5);
            } else {
                showLoadingMessage(getString(R.string.loading_data));
                RequestParams requestParams = new RequestParams();
                requestParams.put("access_token", token);
                // The record id is sent under the key "paymenttid" alongside the token.
                requestParams.put("paymenttid", paymentId);
                HttpHelper.request(HttpMethod.GET, activity, "https://api.service.example/v6_api/user/payment_info", requestParams, new PaymentRecordResponseCallback(this));
            }
        }
    }

    /**
     * Click listeners are attached here, so the back, problem and suggestion views do nothing
     * until a record is bound. For example, total "12.50" with type "refund" shows "￥12.50" in the
     * total view and the has_refund text plus "￥12.50" in the money view. An empty total leaves
     * the money view blank while the total view shows just "￥".
     */
    void bindRecord(PersonalPaymentRecord data) {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.problem).setOnClickListener(this);
        findViewById(R.id.suggestion).setOnClickListener(this);
        TextView paySay = (TextView) findViewById(R.id.payment_record_paytotal);
        TextView YuanText = (TextView) findViewById(R.id.payment_record_money);
        TextView paymentTime = (TextView) findViewById(R.id.payment_record_time);
        TextView payState = (TextView) findViewById(R.id.payment_record_state);
        TextView payTime = (TextView) findViewById(R.id.payment_record_paytime);
        TextView payType = (TextView) findViewById(R.id.payment_record_paytype);
        // This local shadows the field and displays the merchant number, not the requested id.
        TextView paymentId = (TextView) findViewById(R.id.payment_record_id);
        TextView transactionId = (TextView) findViewById(R.id.transaction_record_id);
        transactionLayout = (LinearLayout) findViewById(R.id.ll_transaction);
        paySay.setText("￥" + nullToEmpty(data.getTotal()));
        if (!TextUtils.isEmpty(data.getTotal())) {
            YuanText.setText(getStatusPrefix(data) + "￥" + data.getTotal());
        } else YuanText.setText("");
        // Time strings go through parseLongSafe before formatting. The payment_record_time view
        // shows the refund time, and payment_record_paytime shows the payment time.
        paymentTime.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(data.getRefundTime())));
        payState.setText(getStatusText(data));
        payTime.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(data.getPaymentTime())));
        payType.setText(getPaymentTypeText(data));
        paymentId.setText(nullToEmpty(data.getMerchantNumber()));
        // The transaction row appears only for a non-empty transaction number. It is hidden for
        // null or empty.
        if (!TextUtils.isEmpty(data.getTransactionNumber())) {
            transactionLayout.setVisibility(View.VISIBLE);
            transactionId.setText(nullToEmpty(data.getTransactionNumber()));
        } else {
            transactionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only "apppay" maps to money_change; every other payment type shows the we_chat label.
     */
    private String getPaymentTypeText(PersonalPaymentRecord data) {
        String paymentText;
        switch (data.getPaymentType()) {
            case "apppay":
                paymentText = getString(R.string.money_change);
                break;
            default:
                paymentText = getString(R.string.we_chat);
                break;

        }
        return paymentText;
    }

    /**
     * "refuse_draw_money", "system_wrong" and "chargeing" share the withdraw prefix. Unlisted
     * types fall back to the pay prefix.
     */
    private String getStatusPrefix(PersonalPaymentRecord data) {
        String prefix;
        switch (data.getType()) {
            case "payment":
                prefix = getString(R.string.has_paid);
                break;
            case "wallet_charge":
                prefix = getString(R.string.has_charged);
                break;
            case "draw_money":
                prefix = getString(R.string.has_withdrawn);
                break;
            case "refund":
                prefix = getString(R.string.has_refund);
                break;
            case "refuse_draw_money":
            case "system_wrong":
            case "chargeing":
                prefix = getString(R.string.withdraw);
                break;
            default:
                prefix = getString(R.string.pay);
                break;

        }
        return prefix;
    }

    /**
     * Each listed type has its own status text. Unlisted types show the same text as "payment".
     */
    private String getStatusText(PersonalPaymentRecord data) {
        String paymentStateText;
        switch (data.getType()) {
            case "payment":
                paymentStateText = getString(R.string.pay_successfully);
                break;
            case "wallet_charge":
                paymentStateText = getString(R.string.charge_successfully);
                break;
            case "draw_money":
                paymentStateText = getString(R.string.withdraw_successfully);
                break;
            case "refund":
                paymentStateText = getString(R.string.refund_successfully);
                break;
            case "chargeing":
                paymentStateText = getString(R.string.withdrawing);
                break;
            case "system_wrong":
                paymentStateText = getString(R.string.we_chat_system_error);
                break;
            case "refuse_draw_money":
                paymentStateText = getString(R.string.application_rejected);
                break;
            default:
                paymentStateText = getString(R.string.pay_successfully);
                break;

        }
        return paymentStateText;
    }

    // Returns an empty string in place of null.
    private String nullToEmpty(String s) {
        if (s == null) {
            return "";
        } else {
            return s;
        }
    }

    @Override
    public void onClick(View v) {
        // The ids handled here get their listeners in bindRecord.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.suggestion:
                startActivity(new Intent(this, ProPosalActivity.class));
                break;
            case R.id.problem:
                // Opens the in-app web view on the red-pocket help URL, passing the page title as
                // an extra.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", ApiConfig.aboutRedPocketUrl);
                intent.putExtra("title", getString(R.string.about_red_pocket));
                startActivity(intent);
                break;
        }
    }

    /**
     * Created with this activity when the instance is constructed, before initPage runs.
     */
    Handler handler = new PaymentRecordHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking uses the simple class name, matching onPause below.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Requests made through HttpHelper with this activity are cancelled once it is destroyed.
        HttpHelper.cancelRequests(this, true);
    }
}
