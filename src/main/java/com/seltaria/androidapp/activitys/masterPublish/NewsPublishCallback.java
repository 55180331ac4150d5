/*
 * Handles the reply to publishing one news draft from MyNewsDraftActivity. On code 1 it shows a
 * success notice, deletes the current draft, resets the draft state and posts message 200 after
 * 2200 ms. MyNewsDraftHandler uses that message to upload the next draft or report that all are
 * saved. Every other outcome only resets the draft state and shows a failure warning, and no
 * message is posted.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.news.PicUpdate;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class NewsPublishCallback extends ResponseCallback2 {
    final MyNewsDraftActivity activity;

    NewsPublishCallback(MyNewsDraftActivity myNewsDraftActivity) {
        this.activity = myNewsDraftActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        PicUpdate status = new Gson().fromJson(response, PicUpdate.class);
        if (status != null && status.getCode() == 1) {
            // The instance is not kept, so anything it does happens in its constructor.
            new IntegralChecker("release_news", false);
            AppUtils.showSuccessSnackbarTimed(this.activity.context, this.activity.getString(R.string.finish_publish), 1.0d);
            this.activity.deleteCurrentDraft();
            this.activity.resetDraftState();
            this.activity.handler.sendEmptyMessageDelayed(200, 2200);
        } else if (status == null || status.getCode() == 1) {
            this.activity.resetDraftState();
            AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.fail_to_publish), 1.0d);
        } else {
            this.activity.resetDraftState();
            AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(status.getCode()), 1.0d);
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        this.activity.resetDraftState();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.fail_to_publish), 1.0d);
    }
}
