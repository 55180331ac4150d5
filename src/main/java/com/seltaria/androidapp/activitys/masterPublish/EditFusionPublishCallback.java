/*
 * Handles the reply to publishing from the fusion editor. A code of 1 creates an IntegralChecker
 * for "redact_timeline", re-enables publishTv, shows success and queues message 200 on the
 * activity's handler, where EditFusionHandler deletes the cover file and finishes. A non-1 code
 * shows that code's mapped message, while a null parse or a network failure shows the generic
 * publish-failure text. All three of those paths call resetPublishButton.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class EditFusionPublishCallback extends ResponseCallback2 {

    final EditFusionActivity activity;

    EditFusionPublishCallback(EditFusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {

            new IntegralChecker("redact_timeline",false);
            activity.publishTv.setClickable(true);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.finish_publish),1.0);
            // The 2200 ms delay lets the success snackbar be seen before the activity is closed.
            activity.handler.sendEmptyMessageDelayed(200, 2200);
        } else if (info != null && info.getCode() != 1) {
            activity.resetPublishButton();
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            activity.resetPublishButton();
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.resetPublishButton();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_publish), 1.0);
    }
}
