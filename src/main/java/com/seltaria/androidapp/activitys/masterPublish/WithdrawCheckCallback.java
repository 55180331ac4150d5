/*
 * Decides whether MyMoneyActivity may open the withdrawal screen. A reply with code 1 is checked
 * in order: verified equal to "0" shows one notice, and is_finance equal to "1" shows another.
 * Only when neither matches is TempleWithdrawalActivity started with the current walletMoney as
 * its extra. Non-1 codes show that code's message, while a null parse result shows nothing.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.templeWallet.TempleWithdrawalActivity;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.StatusCodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WithdrawCheckCallback extends ResponseCallback2 {
    final MyMoneyActivity activity;

    WithdrawCheckCallback(MyMoneyActivity myMoneyActivity) {
        this.activity = myMoneyActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        StatusCodeInfo info = new Gson().fromJson(response, StatusCodeInfo.class);
        if (info == null || info.getCode() != 1) {
            if (!(info == null || info.getCode() == 1)) {
                AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0d);
                return;
            }
            return;
        } else if ("0".equals(info.getVerified())) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.withdraw_notice_second), 1.0d);
            return;
        } else if ("1".equals(info.getIs_finance())) {
            AppUtils.showLoadingSnackbarTimed(this.activity.context, this.activity.getString(R.string.withdraw_notice_third), 1.0d);
            return;
        } else {
            Intent intent = new Intent(this.activity.context, TempleWithdrawalActivity.class);
            // walletMoney holds whatever value MyMoneyBalanceCallback last parsed into the
            // activity.
            intent.putExtra("walletMoney", this.activity.walletMoney);
            this.activity.startActivity(intent);
            return;
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
