/*
 * Interprets the server's reply to saving a news draft. The body is parsed as PicUpdate. Code 1
 * shows success, deletes temporary files and posts 201, so NewsHandler closes the editor 1.2 s
 * later. Any other code shows the CodeMessage text. An empty body, which Gson turns into null, or
 * a transport failure shows the save-failure hint.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.news.PicUpdate;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback;

class NewsSaveCallback extends ResponseCallback {
    final EditNewsActivity activity;

    NewsSaveCallback(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        PicUpdate update = gson.fromJson(response, PicUpdate.class);
        if (update != null && update.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sava_successfully), 1.0);
            activity.deleteTempFiles();
            // Temporary files are deleted at once, while the activity only closes after the 1200
            // ms delay.
            activity.handler.sendEmptyMessageDelayed(201, 1200L);
        } else if (update != null && update.getCode() != 1) {
            activity.resetUploadState();
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(update.getCode()), 1.0);
        } else {
            activity.resetUploadState();
            // The empty-body path and the transport-failure path both re-enable the save draft
            // button after resetting the upload state.
            activity.saveDraftButton.setEnabled(true);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.resetUploadState();
        activity.saveDraftButton.setEnabled(true);
        AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
    }
}
