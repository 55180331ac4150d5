/*
 * Handles the wallet recharge reply from rechargeWallet: parses the body as WeChat pay parameters,
 * marks the wallet payment as paid and finished, hands the donation order id to the callback given
 * to rechargeWallet, and launches WeChat pay.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.bean.WXPayInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 充值钱包回调
 */
final class WalletChargeCallback extends ResponseCallback2 {
    @Override
    public void onSuccess(int i, String s, String s1) {
        WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
        if (info != null) {
            AppConfig.walletPaid = true;
            AppConfig.payFinished = true;
            // Reported before WeChat opens, so the caller gets the id whatever the payment
            // outcome.
            if (WxPayHelper.donationCallback != null) {
                WxPayHelper.donationCallback.onDonationId(info.getDonationorderid());
                WxPayHelper.donationCallback = null;
            }
            WxPayHelper.launchWxPay(info);
        }
    }

    @Override
    public void onFailure(int i, String s, String s1, Throwable throwable) {
    }
}
