/*
 * Handles the reply to the master authentication submission. Code 1 shows a success snackbar and,
 * through UIHandler, posts what 202 to the activity's context after 2200 ms. Any other parsed code
 * shows the message mapped from that code, and a null parse or a request failure shows the generic
 * submit-failed warning.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.os.Handler;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MasterSubmitAuthenticCallback extends ResponseCallback2 {

    final MasterAuthenticActivity activity;
    MasterSubmitAuthenticCallback(MasterAuthenticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context,
                    activity.getString(R.string.submitted_successfully), 1.0);
            // activity.context must implement Handler.Callback or this cast throws
            // ClassCastException; what 202 arrives 2200 ms later, after the success snackbar is
            // already on screen.
            UIHandler.sendEmptyMessageDelayed(
                    202, 2200,
                    (Handler.Callback) activity.context);
        } else if (info != null) {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.submit_failed), 1.0);
        }
        // Loading is hidden for every parsed reply; onFailure hides it as well.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,
                activity.getString(R.string.submit_failed), 1.0);
        activity.hideLoading();
    }
}
