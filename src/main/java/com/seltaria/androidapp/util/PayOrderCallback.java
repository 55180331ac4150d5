/*
 * Handles the goods order reply from submitGoodsOrder. A JSON code of 18 reports FALSE to the
 * result listener; any other code launches WeChat pay with the body parsed as pay parameters.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.WXPayInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通商品下单，微信支付回调
 */
final class PayOrderCallback extends ResponseCallback2 {
    @Override
    public void onSuccess(int i, String s, String s1) {
        int code;
        try {
            JSONObject object = new JSONObject(s1);
            code = (Integer) object.get("code");
        } catch (JSONException e) {
            WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
            if (info != null) {
                WxPayHelper.launchWxPay(info);
            }
            return;
        } catch (Throwable e) {
            WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
            if (info != null) {
                WxPayHelper.launchWxPay(info);
            }
            throw e;
        }
        if (code == 18) {
            WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.FALSE);
        } else {
            WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
            if (info != null) {
                WxPayHelper.launchWxPay(info);
            }
        }
    }

    @Override
    public void onFailure(int i, String s, String s1, Throwable throwable) {
    }
}
