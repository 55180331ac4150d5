/*
 * Handles the response to saving a news item from WMGuideNewsEditActivity. On code 1 it shows a
 * success message, deletes local files and queues message 201 for 1200 ms later;
 * WMGuideNewsEditHandler answers 201 with a saveWMNewsSuccess broadcast and finish. Every other
 * outcome calls resetUploadState before showing a message.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.news.PicUpdate;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class WMGuideNewsSaveCallback extends ResponseCallback2 {

    final WMGuideNewsEditActivity activity;

    WMGuideNewsSaveCallback(WMGuideNewsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        PicUpdate info = gson.fromJson(response, PicUpdate.class);
        if (info != null && info.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.sava_successfully), 1.0);
            // Local files are removed only after the server reports code 1, so they stay on disk
            // after any failed save.
            activity.deleteLocalFiles();
            // The activity closes 1200 ms later, not at once.
            activity.handler.sendEmptyMessageDelayed(201, 1200);
        } else if (info != null && info.getCode() != 1) {
            // Any non-null reply whose code is not 1 resets the upload state and shows that code's
            // CodeMessage text.
            activity.resetUploadState();
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            activity.resetUploadState();
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.resetUploadState();
        AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.save_fail_hint), 1.0);
    }
}
