/*
 * Loads the wallet balance for PersonalWalletActivity. A code of 1 with data parses the wallet
 * string into balance, animates moneyView to that value and caches it as text under "wallet" in
 * walletPrefs. Other codes show their CodeMessage text; a reply that parses to null or lacks data,
 * and a network failure, show a loading-failed warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.PersonalWalletMoneyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WalletLoadCallback extends ResponseCallback2 {
    final PersonalWalletActivity activity;

    WalletLoadCallback(PersonalWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        PersonalWalletMoneyInfo wallets = new Gson().fromJson(responseString, PersonalWalletMoneyInfo.class);
        if (wallets != null && wallets.getCode() == 1 && wallets.getApi_list() != null) {
            // The server sends the amount as a string; e.g. a wallet string "12.50" that parses to
            // 12.5 is cached as "12.5".
            activity.balance = AppUtils.parseDoubleSafe(wallets.getApi_list().getWallet());
            activity.moneyView.runToValue(activity.balance);
            activity.walletPrefs.edit().putString("wallet", activity.balance + "").apply();
        } else if (wallets != null && wallets.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(wallets.getCode()), 1.0);
        } else
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        //获取钱包失败
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
    }
}
