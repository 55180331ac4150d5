/*
 * Fills the SMS text field with a sample message from the server and marks the send button
 * selected. Only a code-1 reply with a non-null sample changes anything; a network failure shows a
 * warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class SmsSampleCallback extends ResponseCallback2 {
    final SendSmsActivity activity;

    SmsSampleCallback(SendSmsActivity sendSmsActivity) {
        this.activity = sendSmsActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        MsgInfo msgInfo = new Gson().fromJson(responseString, MsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1 && msgInfo.getSample() != null) {
            String sample = msgInfo.getSample();
            // The sample is added after any text already typed. The cursor is then set to an
            // offset equal to the sample's length, counted from the start of the field.
            this.activity.smsEdit.append(sample);
            this.activity.smsEdit.setSelection(sample.length());
            this.activity.sendButton.setSelected(true);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.activity, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
