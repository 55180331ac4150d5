/*
 * Handles the question-detail response. On code 1 it stores the question, appends the answers,
 * marks answers as loaded and redraws the question, then lets updateRelatedList merge in related
 * questions. Other outcomes show a warning, and loading is hidden either way.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskReplyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 问题详情与回答列表加载回调
 */
class DadeshuoAskReplyLoadCallback extends ResponseCallback2 {
    final DadeshuoAskReplyActivity activity;

    DadeshuoAskReplyLoadCallback(DadeshuoAskReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        activity.questionInfo = new Gson().fromJson(response, DadeshuoAskReplyInfo.class);
        // Three outcomes: code 1 fills the page, any other parsed code shows CodeMessage's text,
        // and a body that parses to null shows the generic loading-failed warning.
        if (activity.questionInfo != null && activity.questionInfo.getCode() == 1) {
            activity.question = activity.questionInfo.getDadeshuo_question();
            if (activity.questionInfo.getDadeshuo_answer() != null) {
                activity.adapter.addItems(activity.questionInfo.getDadeshuo_answer());
            }
            // answersLoaded is set before updateRelatedList runs, so that method already sees this
            // response as arrived.
            activity.answersLoaded = true;
            activity.showQuestion();
            // nameView is enabled only on this code-1 path.
            activity.nameView.setEnabled(true);
            // 相关问题先返回时在此追加
            activity.updateRelatedList();
        } else if (activity.questionInfo != null) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.questionInfo.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
