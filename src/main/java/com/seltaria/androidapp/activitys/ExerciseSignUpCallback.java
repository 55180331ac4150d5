/*
 * Handles the reply to an exercise request. On code 1 it posts message 2, which ExerciseHandler
 * handles by adding one to the shown like count. Other codes and network failures give no
 * feedback.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ExerciseSignUpCallback extends ResponseCallback2 {
    final DiscoverExerciseActivity activity;

    ExerciseSignUpCallback(DiscoverExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseString, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            activity.exerciseHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {

    }
}
