/*
 * Handles the server reply to publishing an event. A code of 1 creates an IntegralChecker for
 * "release_activity", re-enables the publish view, shows success and schedules message 200 on the
 * activity's handler, where EditEventHandler deletes temporary files and finishes. Any other code,
 * a reply that parses to null, or a network failure calls resetUploadState and shows a warning
 * instead.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class EditEventPublishCallback extends ResponseCallback2 {

    final EditEventActivity activity;

    EditEventPublishCallback(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            new IntegralChecker("release_activity",false);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.finish_publish), 1.0);
            activity.publishView.setClickable(true);
            // The 2200 ms delay leaves the success snackbar visible before the handler closes the
            // screen.
            activity.handler.sendEmptyMessageDelayed(200, 2200);
        } else if (info != null && info.getCode() != 1) {
            activity.resetUploadState();
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            activity.resetUploadState();
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.resetUploadState();
        // On the failure path, this callback also hides the loading indicator.
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
    }
}
