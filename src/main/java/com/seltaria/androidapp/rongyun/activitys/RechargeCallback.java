/*
 * Handles a recharge request's result in WalletRechargeActivity. Code 1 re-runs initViews, while
 * any other code, an unparsable body or a network failure posts handler message 3 after 500 ms.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RechargeCallback extends ResponseCallback2 {

    final WalletRechargeActivity activity;

    RechargeCallback(WalletRechargeActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(int i, String s, String response) {
        MsgInfo msgInfo = new Gson().fromJson(response, MsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            activity.initViews();
        } else {
            // Non-success replies and transport failures share this same delayed message.
            activity.handler.sendEmptyMessageDelayed(3, 500);
        }
    }

    @Override
    public void onFailure(int statusCode, String s, String response, Throwable throwable) {
        activity.handler.sendEmptyMessageDelayed(3, 500);
    }
}
