/*
 * Reads the wallet balance reply and, when its code is 1, stores the parsed number in
 * MyMoneyActivity.walletMoney, which WithdrawCheckCallback later passes to the withdrawal screen.
 * Failures and other codes change nothing and show nothing, so walletMoney keeps whatever value it
 * held before.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.wallet.TempleWalletBalance;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyMoneyBalanceCallback extends ResponseCallback2 {
    final MyMoneyActivity activity;

    MyMoneyBalanceCallback(MyMoneyActivity myMoneyActivity) {
        this.activity = myMoneyActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        // A null parse result, as Gson returns for an empty body, is handled the same way as an
        // error code.
        TempleWalletBalance info = new Gson().fromJson(response, TempleWalletBalance.class);
        if (info != null && info.getCode() == 1) {
            // The balance arrives as a string; it is skipped when empty, and a non-numeric value
            // makes parseDouble throw here.
            if (!TextUtils.isEmpty(info.getTemple_wallet())) {
                this.activity.walletMoney = Double.parseDouble(info.getTemple_wallet());
            }
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
