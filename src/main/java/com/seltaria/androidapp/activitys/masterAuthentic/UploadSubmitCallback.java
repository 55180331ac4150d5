/*
 * Handles the reply to the temple registration upload. Code 1 shows a success snackbar and sends
 * what 200 to activity.uploadResultHandler after 1200 ms. Codes 11, 5 and 9 show their own
 * messages, and any other code, a null parse or a request failure shows submit_failed.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UploadSubmitCallback extends ResponseCallback2 {

    final TempleRegisterUploadActivity activity;
    UploadSubmitCallback(TempleRegisterUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.submitted_successfully), 1.0);
            // sendEmptyMessageDelayed returns at once; for 1200 ms the activity stays open with
            // the snackbar showing before what 200 is handled.
            activity.uploadResultHandler.sendEmptyMessageDelayed(200, 1200);
        } else if (info != null && info.getCode() == 11) {//庙宇认证中
            // Code 11 uses the loading-style snackbar rather than a warning.
            AppUtils.showLoadingSnackbarTimed(activity.context, activity.getString(R.string.temple_in_authentication), 1.0);
        } else if (info != null && info.getCode() == 5) {//验证码不正确
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.code_not_correct), 1.0);
        } else if (info != null && info.getCode() == 9) {//验证码超时
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.code_timeout), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.submit_failed), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.submit_failed), 1.0);
    }
}
