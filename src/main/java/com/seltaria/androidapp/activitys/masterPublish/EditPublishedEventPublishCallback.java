/*
 * Parses the publish reply into CodeInfo and branches three ways. Code 1 runs the release_activity
 * integral check, shows a success snackbar and schedules message 299 on editorHandler. Any other
 * code resets the publish state and shows the text CodeMessage gives for it, while a reply that
 * parses to null, like a transport failure, resets the state and shows the generic failure text.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Handles the server reply to an event publish, where code 1 means success.
 */
class EditPublishedEventPublishCallback extends ResponseCallback2 {
    final EditPublishedEventActivity activity;

    EditPublishedEventPublishCallback(EditPublishedEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo codeInfo = gson.fromJson(response, CodeInfo.class);
        // On success the publish button becomes clickable again, and message 299 cleans up and
        // closes the screen after 2.2 s, so the snackbar has time to show.
        if (codeInfo != null && codeInfo.getCode() == 1) {
            // The IntegralChecker is built only for what its constructor does; the instance is not
            // kept.
            new IntegralChecker("release_activity", false);
            activity.publishTextView.setClickable(true);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.finish_publish), 1.0);
            activity.editorHandler.sendEmptyMessageDelayed(299, 2200);
        } else if (codeInfo != null && codeInfo.getCode() != 1) {
            activity.resetPublishState();
            // The server's code is turned into text by CodeMessage.getCodeMessage.
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(codeInfo.getCode()), 1.0);
        } else {
            activity.resetPublishState();
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Network and HTTP failures take the same path as a reply that parses to null.
        activity.resetPublishState();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
    }
}
