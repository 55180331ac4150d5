/*
 * Handles the application order reply from submitApplication, branching on the JSON code and on
 * the order amount. Code 18 reports FALSE and code 2 reports OTHER; otherwise a non-zero amount
 * launches WeChat pay and marks the temple payment, while a zero amount reports TRUE only when the
 * body's code is 19. A failed request reports FAILURE.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.bean.RegistInfo;
import com.seltaria.androidapp.bean.WXPayInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单捐赠，微信支付回调
 */
final class PaymentVerifyCallback extends ResponseCallback2 {
    /**
     * The order total; exactly 0 selects the no-payment path, which expects code 19 instead of pay
     * parameters.
     */
    final double amount;

    PaymentVerifyCallback(double amount) {
        this.amount = amount;
    }

    @Override
    public void onSuccess(int i, String s, String s1) {
        int code;
        try {
            JSONObject object = new JSONObject(s1);
            code = (Integer) object.get("code");
        } catch (JSONException e) {
            e.printStackTrace();
            if (amount != 0) {
                WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
                if (info != null) {
                    AppConfig.templePaid = true;
                    WxPayHelper.launchWxPay(info);
                }
            } else {
                RegistInfo info = new Gson().fromJson(s1, RegistInfo.class);
                if (info != null && info.getCode() == 19) {
                    WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.TRUE);
                }
            }
            return;
        } catch (Throwable e) {
            if (amount != 0) {
                WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
                if (info != null) {
                    AppConfig.templePaid = true;
                    WxPayHelper.launchWxPay(info);
                }
            } else {
                RegistInfo info = new Gson().fromJson(s1, RegistInfo.class);
                if (info != null && info.getCode() == 19) {
                    WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.TRUE);
                }
            }
            throw e;
        }
        if (code == 18) {
            WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.FALSE);
        } else if (code == 2) {
            WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.OTHER);
        } else {
            if (amount != 0) {
                // 支持微信支付的项目.
                WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
                if (info != null) {
                    AppConfig.templePaid = true;
                    WxPayHelper.launchWxPay(info);
                }
            } else {
                RegistInfo info = new Gson().fromJson(s1, RegistInfo.class);
                // Example: amount 0 and body {"code":19} pass the 18 and 2 checks and end here
                // with TRUE; {"code":5} reports nothing.
                if (info != null && info.getCode() == 19) {
                    WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.TRUE);
                }
            }
        }
    }

    @Override
    public void onFailure(int i, String s, String s1, Throwable throwable) {
        WxPayHelper.resultListener.onResult(WxPayHelper.ResultCode.FAILURE);
    }
}
