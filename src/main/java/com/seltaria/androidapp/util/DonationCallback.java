/*
 * Handles the donation order reply from payItem: parses the body as WeChat pay parameters, marks
 * the donation as paid and finished, hands the donation order id to the caller's one-shot callback
 * and then launches WeChat pay.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.bean.WXPayInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 捐赠付款回调.
 */
final class DonationCallback extends ResponseCallback2 {
    @Override
    public void onSuccess(int i, String s, String s1) {
        WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
        if (info != null) {
            AppConfig.donationPaid = true;
            AppConfig.payFinished = true;
            if (WxPayHelper.donationCallback != null) {
                WxPayHelper.donationCallback.onDonationId(info.getDonationorderid());
                // Cleared so the id is delivered only once per registration.
                WxPayHelper.donationCallback = null;
            }
            WxPayHelper.launchWxPay(info);
        }
    }

    @Override
    public void onFailure(int i, String s, String s1, Throwable throwable) {
    }
}
