/*
 * Handles the reply that supplies ErweimaActivity's card background image. On success it parses
 * the body into CodeMsgInfo and passes the image URL to loadImage. Failures are ignored, so the
 * activity keeps its current look.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class CardBackgroundCallback extends ResponseCallback2 {
    final ErweimaActivity activity;

    CardBackgroundCallback(ErweimaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        // A new Gson is built for each response; the callback holds no state besides the activity
        // reference.
        Gson jsonParser = new Gson();
        // The JSON body is parsed with the Gson-style parser; a null result or a code other than 1
        // leaves the activity unchanged.
        CodeMsgInfo codeMsgInfo = jsonParser.fromJson(json, CodeMsgInfo.class);
        // Only a non-empty image URL with code 1 triggers loading, so failed or blank replies show
        // nothing.
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1 && !TextUtils.isEmpty(codeMsgInfo.getImg())) {
            activity.loadImage(codeMsgInfo.getImg());
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
