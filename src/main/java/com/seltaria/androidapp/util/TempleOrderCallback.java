/*
 * Handles the order reply from submitTempleOrder: the body is parsed as WeChat pay parameters and,
 * when that yields an object, the temple-paid flag is set and WeChat pay launched; a failed
 * request is ignored.
 */
package com.seltaria.androidapp.util;

import com.google.gson.Gson;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.bean.WXPayInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 寺庙支付请求回调.
 */
final class TempleOrderCallback extends ResponseCallback2 {

    @Override
    public void onSuccess(int i, String s, String s1) {
        WXPayInfo info = new Gson().fromJson(s1, WXPayInfo.class);
        if (info != null) {
            AppConfig.templePaid = true;
            WxPayHelper.launchWxPay(info);
        }
    }

    @Override
    public void onFailure(int i, String s, String s1, Throwable throwable) {
    }
}
