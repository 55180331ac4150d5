/*
 * Handles the server reply to cancelling an exercise sign-up. On code 1 it posts message 4, which
 * ExerciseHandler handles by showing a cancel-success snackbar and reloading the detail; a network
 * failure shows a connection warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ExerciseCancelSignUpCallback extends ResponseCallback2 {
    final DiscoverExerciseActivity activity;

    ExerciseCancelSignUpCallback(DiscoverExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseString, CodeMsgInfo.class);
        // Any other code, or a body that Gson parses to null, is ignored without feedback.
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            activity.exerciseHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
