/*
 * Parses the server reply to a cancel-registration request into a CodeInfo and reacts on the
 * cancel screen. Code 1 closes the activity with result code 6, any other code shows the message
 * mapped from that code, and a null parse or a failed request shows the generic cancel-failure
 * warning.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class CancelRegisterTempleCallback extends ResponseCallback2 {

    final CancelOrSwitchRegisterTempleActivity activity;
    CancelRegisterTempleCallback(CancelOrSwitchRegisterTempleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            Intent i = new Intent();
            // The caller receives result code 6 with an empty Intent; no extras are attached on
            // success.
            activity.setResult(6, i);
            activity.finish();
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.cancel_fail), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.cancel_fail), 1.0);
    }
}
