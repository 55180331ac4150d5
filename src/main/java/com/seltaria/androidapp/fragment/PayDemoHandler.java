/*
 * JavaScript bridge handler that KarmaFragment registers under "paydemo2". It parses the page's
 * JSON into LanReInfo and starts a payment with that object's total and gift order id.
 */
package com.seltaria.androidapp.fragment;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.LanReInfo;
import com.seltaria.androidapp.util.WxPayHelper;

class PayDemoHandler implements BridgeHandler {

    final KarmaFragment fragment;

    PayDemoHandler(KarmaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Gson gson=new Gson();
        LanReInfo lanReInfo=gson.fromJson(data, LanReInfo.class);
        if (lanReInfo != null) {
            // Nothing is started when parsing gives null. The function argument is not invoked
            // anywhere here.
            WxPayHelper.submitLanrePayment(fragment.context, lanReInfo.getTotal(), lanReInfo.getGift_order_id());
        }
    }
}
