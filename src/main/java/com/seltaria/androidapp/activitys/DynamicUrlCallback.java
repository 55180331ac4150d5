/*
 * Applies server-supplied URL prefixes to the static fields of ApiConfig. The body is parsed with
 * Gson, and only when its code is 1 are the six prefixes (image, file, share, web, H5, pay)
 * considered. Each prefix is copied only when non-empty, so a missing one keeps the value
 * ApiConfig already holds.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.DynamicUrlInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DynamicUrlCallback extends ResponseCallback2 {
    final MainActivity activity;
    DynamicUrlCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String result) {
        Gson gson = new Gson();
        // A null body skips parsing entirely; an empty one parses to null and is caught by the
        // next check.
        if (result != null) {
            DynamicUrlInfo dynamicUrlInfo = gson.fromJson(result, DynamicUrlInfo.class);
            if (dynamicUrlInfo != null && dynamicUrlInfo.getCode() == 1) {
                // TextUtils.isEmpty is true for both null and "", so a field absent from the JSON
                // never blanks a prefix. For example, a reply with only img_prefix set updates
                // imgPrefix and leaves the other five unchanged.
                if (!TextUtils.isEmpty(dynamicUrlInfo.getImg_prefix()))
                    ApiConfig.imgPrefix = dynamicUrlInfo.getImg_prefix();
                if (!TextUtils.isEmpty(dynamicUrlInfo.getFile_prefix()))
                    ApiConfig.filePrefix = dynamicUrlInfo.getFile_prefix();
                if (!TextUtils.isEmpty(dynamicUrlInfo.getShare_prefix()))
                    ApiConfig.sharePrefix = dynamicUrlInfo.getShare_prefix();
                if (!TextUtils.isEmpty(dynamicUrlInfo.getWeb_prefix()))
                    ApiConfig.webPrefix = dynamicUrlInfo.getWeb_prefix();
                if (!TextUtils.isEmpty(dynamicUrlInfo.getH5_prefix()))
                    ApiConfig.h5Prefix = dynamicUrlInfo.getH5_prefix();
                if (!TextUtils.isEmpty(dynamicUrlInfo.getPay_prefix()))
                    ApiConfig.payPrefix = dynamicUrlInfo.getPay_prefix();
            }
        }
    }

    /**
     * A failed request leaves every prefix at its current value.
     */
    @Override
    public void onFailure(int statusCode, String statusMessage, String exception, Throwable result) {

    }
}
