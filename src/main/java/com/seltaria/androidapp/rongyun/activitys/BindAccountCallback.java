/*
 * Handles the server reply to an account-binding request made from PaymentManagerActivity. It
 * keeps the openId and unionId that were sent so they can be saved once the server accepts them.
 * Any other reply, or a network failure, shows a warning and changes no binding state.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Activity;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BindAccountCallback extends ResponseCallback2 {

    final PaymentManagerActivity activity;
    final String openId;
    final String unionId;

    BindAccountCallback(PaymentManagerActivity activity, String openId, String unionId) {
        this.activity = activity;
        this.openId = openId;
        this.unionId = unionId;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        CodeMsgInfo myGroupInfo = new Gson().fromJson(response, CodeMsgInfo.class);
        // Code 1 is the only success. Any other parsed code is turned into text by CodeMessage,
        // and a body that parses to null gets the generic loading_fails text.
        if (myGroupInfo != null && myGroupInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.bind_successfully), 1.0);
            // wxNickname is set to the has_bound string rather than a real nickname, so the label
            // shows that fixed text.
            activity.wxNickname = activity.getString(R.string.has_bound);
            activity.isWxBound = true;
            // commit() writes both ids synchronously into the "user_info" preferences before the
            // label is updated.
            activity.getSharedPreferences("user_info", Activity.MODE_PRIVATE)
                    .edit()
                    .putString("openid", openId)
                    .putString("unionid", unionId)
                    .commit();
            activity.wxNameText.setText(activity.wxNickname);
        } else if (myGroupInfo != null) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(myGroupInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
