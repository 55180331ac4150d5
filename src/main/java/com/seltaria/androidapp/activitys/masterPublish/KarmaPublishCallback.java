/*
 * Interprets the server's reply to publishing a karma product. The body is parsed as CodeInfo, and
 * code 1 counts as success. Any other code is turned into a message through CodeMessage. An empty
 * body or a transport failure shows the generic publish-failure text. Every failure path calls
 * resetUploadState on the activity before warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback;

class KarmaPublishCallback extends ResponseCallback {
    final EditKarmaProductActivity activity;

    KarmaPublishCallback(EditKarmaProductActivity editKarmaProductActivity) {
        this.activity = editKarmaProductActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        // Gson returns null for an empty body, which falls through to the last else branch.
        CodeInfo codeInfo = gson.fromJson(response, CodeInfo.class);
        if (codeInfo != null && codeInfo.getCode() == 1) {
            // An IntegralChecker is constructed with the key "release_gift".
            new IntegralChecker("release_gift", false);
            activity.publishTextView.setClickable(true);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.finish_publish), 1.0);
            // Message 200 is the code that KarmaProductHandler turns into temp-file cleanup and
            // finish. The 2200 ms delay leaves the one-second success snackbar time to show first.
            activity.handler.sendEmptyMessageDelayed(200, 2200L);
        } else if (codeInfo != null && codeInfo.getCode() != 1) {
            activity.resetUploadState();
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1.0);
        } else {
            activity.resetUploadState();
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.resetUploadState();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
    }
}
