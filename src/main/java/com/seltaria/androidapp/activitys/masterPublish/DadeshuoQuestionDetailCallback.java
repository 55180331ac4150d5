/*
 * Handles the response to the request for a Dadeshuo question's answers. Gson parses the body into
 * activity.answerInfo, and on success the activity's answerAdapter is refilled from
 * getQuestion_detail. Every path ends by hiding the activity's loading indicator: success, an
 * error code, an empty parse or a network failure.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoAlreadyAnswerInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DadeshuoQuestionDetailCallback extends ResponseCallback2 {

    final DadeshuoQuestionDetailActivity activity;

    DadeshuoQuestionDetailCallback(DadeshuoQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        // The field is overwritten on every response, error replies included, so later reads
        // always see the latest reply.
        activity.answerInfo = gson.fromJson(response, DadeshuoAlreadyAnswerInfo.class);
        // Codes 1 and 4 both count as success. The adapter is cleared first so that a reload
        // replaces the list instead of adding to it.
        if (activity.answerInfo != null && (activity.answerInfo.getCode() == 1 ||
                activity.answerInfo.getCode() == 4)) {
            activity.answerAdapter.clearData();
            activity.answerAdapter.addItems(activity.answerInfo.getQuestion_detail());
        } else if (activity.answerInfo != null && activity.answerInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.answerInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
    }
}
