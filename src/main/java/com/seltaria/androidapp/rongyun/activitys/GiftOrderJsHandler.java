/*
 * JavaScript bridge handler for WebViewActivity: the page's JSON string is parsed into LanReInfo,
 * and its total and gift order id are passed to WxPayHelper to start payment.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.LanReInfo;
import com.seltaria.androidapp.util.WxPayHelper;

class GiftOrderJsHandler implements BridgeHandler {

    final WebViewActivity activity;

    GiftOrderJsHandler(WebViewActivity act) {
        this.activity = act;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        LanReInfo lanReInfo = new Gson().fromJson(s, LanReInfo.class);
        // A null parse result skips payment; callBackFunction is not called on either path.
        if (lanReInfo != null) {
            WxPayHelper.submitLanrePayment(activity, lanReInfo.getTotal(), lanReInfo.getGift_order_id());
        }
    }
}
