/*
 * Response handler for submitting a team member in AddTeamMemberActivity. If the Gson-parsed code
 * is 1, it shows a success snackbar and posts message 1 to the activity handler after 1.2 seconds.
 * Any other code shows its CodeMessage text, and a null parse or a transport failure shows the
 * generic submit-failed text. Both callbacks hide the loading indicator.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SubmitTeamMemberCallback extends ResponseCallback2 {
    final AddTeamMemberActivity activity;

    SubmitTeamMemberCallback(final AddTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(json, CodeInfo.class);

        if (info != null && info.getCode() == 1) {
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.activity.getResources().getString(R.string.submitted_successfully), 1.0);
            // The delay lets the success snackbar be seen before the handler acts on message 1.
            activity.handler.sendEmptyMessageDelayed(1, 1200);
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.activity.getResources().getString(R.string.submit_failed), 1.0);
        }

        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {
        // Hidden first, so the loader is cleared even though no server code could be read.
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.activity.getResources().getString(R.string.submit_failed), 1.0);
    }
}
