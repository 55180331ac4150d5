/*
 * Handles the response to submitting the home-display settings. On code 1 it shows a success
 * snackbar and posts message 1 to the activity's handler. Other codes show the matching
 * CodeMessage text, and a null parse shows a generic failure.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import com.google.gson.Gson;

class HomeShowSettingSubmitCallback extends ResponseCallback2 {
    private final HomeShowSettingActivity activity;

    HomeShowSettingSubmitCallback(HomeShowSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseInfo) {
        Gson gson = new Gson();
        // Hiding before parsing means the indicator is already gone even if fromJson throws on a
        // malformed body.
        activity.hideLoading();
        CodeInfo codeInfo = gson.fromJson(responseInfo, CodeInfo.class);
        if (codeInfo != null && codeInfo.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.submitted_successfully), 1.0);
            // The 1200 ms delay lets the success snackbar be seen before the handler acts on
            // message 1.
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        } else if (codeInfo != null && codeInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseInfo, Throwable error) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
