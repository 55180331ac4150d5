/*
 * Shows the user's wallet balance and links to recharge, withdraw, payment history and payment
 * settings. The balance is first shown from a per-user SharedPreferences cache and then refreshed
 * from the server on every onResume through WalletLoadCallback. Withdrawing is allowed only when a
 * phone number and a payment password are recorded in the "user_info" preferences. Otherwise a
 * dialog offers to set them up, and onConfirm sends the user to bind a phone first when none is
 * stored.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.PersonalPaymentHistoryActivity;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.textview.RunningTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人钱包界面
 */
public class PersonalWalletActivity extends BaseFrameActivity implements OnClickListener, ConfirmDialog.ConfirmListener {
    /**
     * Per-user preferences file named "wallet" plus the logged-in user id.
     */
    SharedPreferences walletPrefs;
    private XRefreshView refreshView;
    RunningTextView moneyView;
    /**
     * Last known balance, passed to the withdraw screen; it holds the cached value until something
     * updates it.
     */
    double balance;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_personal_wallet);
        setUpViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Refreshing on every resume means returning from recharge, withdraw or other screens
        // reloads the balance.
        loadWallet();
    }

    private void setUpViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.wallet_recharge).setOnClickListener(this);
        findViewById(R.id.wallet_carried).setOnClickListener(this);
        findViewById(R.id.wallet_paymentrecord).setOnClickListener(this);
        findViewById(R.id.wallet_paymentmanagement).setOnClickListener(this);
        refreshView = (XRefreshView) findViewById(R.id.wallet_xrefresh);
        refreshView.setPullLoadEnable(false);
        // Both pull gestures are turned off, so the view never triggers a refresh itself.
        refreshView.setPullRefreshEnable(false);
        moneyView = (RunningTextView) findViewById(R.id.wallet_money);
        moneyView.setFormat("¥ 0.00");
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("userid", "");
        // For a stored user id "42" this opens "wallet42"; with no stored id the file is just
        // "wallet".
        walletPrefs = getSharedPreferences("wallet" + userid, Context.MODE_PRIVATE);
        balance = AppUtils.parseDoubleSafe(walletPrefs.getString("wallet", ""));
        // Shows the cached value straight away, before any network reply arrives.
        moneyView.runToValue(balance);
    }

    private void loadWallet() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences pre = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String accessToken = pre.getString("access_token", null);
            String userId = pre.getString("userid", null);
            // Offline or logged out, no request is made and the cached balance stays on screen.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, this, "http://api.company.example/wallet/userinfo/index", params, new WalletLoadCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:// 回退
                finish();
                break;
            case R.id.wallet_recharge:// 充值
                Intent rechargeIntent = new Intent(this, WalletRechargeActivity.class);
                // Request code 11 is matched in onActivityResult to reload the balance after a
                // recharge.
                startActivityForResult(rechargeIntent, 11);
                break;
            case R.id.wallet_carried:// 提现
                SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String phone = sharedPreferences.getString("phone", "");
                // The default "0" means a missing value is treated the same as "no payment
                // password set".
                String setPaymentPwd = sharedPreferences.getString("paypassword", "0");
                // A missing phone and a missing password both lead to the same dialog; onConfirm
                // decides where to go.
                if (TextUtils.isEmpty(phone)) {
                    registerPlayReceiver();
                } else if (setPaymentPwd.equals("0")) {
                    registerPlayReceiver();
                } else {
                    Intent intent = new Intent(this, WalletProposeActivity.class);
                    // Sends the balance as this activity currently holds it, which is the cached
                    // value until something updates the field.
                    intent.putExtra("wallet", balance);
                    startActivity(intent);
                }
                break;
            case R.id.wallet_paymentrecord:// 交易记录
                startActivity(new Intent(activity, PersonalPaymentHistoryActivity.class));
                break;
            case R.id.wallet_paymentmanagement:// 支付管理
                startActivity(new Intent(activity, PaymentManagerActivity.class));
                break;
        }
    }


    /**
     * 提示先设置支付密码
     */
    private void registerPlayReceiver() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.signin_dialog);
        dialog.setConfirmListener(this);
        dialog.setTexts(getString(R.string.set_payment_pwd_firstly), getString(R.string.cancel), getString(R.string.go_to_set));
        dialog.show();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // Routes to phone binding when no phone is stored, flagging that a password is to be set;
        // otherwise it goes straight to CodeActivity.
        dialog.dismiss();
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone", "");
        if (TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("isSetPassword", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, CodeActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:// 充值返回
                // Reloads only when the recharge screen returns result code 11, and clears the
                // shared AppConfig.needRefresh flag; Android calls onResume right after this,
                // which calls loadWallet again.
                if (resultCode == 11) {
                    AppConfig.needRefresh = false;
                    loadWallet();
                }
                break;
            default:
                break;
        }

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
        // Cancels pending wallet requests so their callbacks don't reach a destroyed activity.
        HttpHelper.cancelRequests(this, true);
    }

}
