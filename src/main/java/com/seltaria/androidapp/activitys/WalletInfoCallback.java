/*
 * Fills WalletActivity's personal and temple balance labels from a Gson-parsed WalletMoneyInfo
 * when its code is 1, prefixing each value with "¥ ". A failed request leaves both labels as they
 * were.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.wallet.WalletMoneyInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WalletInfoCallback extends ResponseCallback2 {
    final WalletActivity activity;

    WalletInfoCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        Gson gson = new Gson();
        WalletMoneyInfo walletInfo = gson.fromJson(json, WalletMoneyInfo.class);
        if (walletInfo != null) {
            if (walletInfo.getCode() == 1) {
                // Each balance is checked on its own, so an empty or missing value leaves only
                // that label's previous text in place.
                if (!TextUtils.isEmpty(walletInfo.getWallet())) {
                    activity.personalWalletMoney.setText("¥ " + walletInfo.getWallet());
                }
                if (!TextUtils.isEmpty(walletInfo.getTemple_wallet())) {
                    activity.templeWalletMoney.setText("¥ " + walletInfo.getTemple_wallet());
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {

    }
}
