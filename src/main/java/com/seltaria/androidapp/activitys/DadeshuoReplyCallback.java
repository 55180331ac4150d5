/*
 * Handles the reply to a master's answer submission on the question screen. Both outcomes call
 * hideLoading first. On code 1 it starts an IntegralChecker for "reply_dadeshuo", clears the
 * activity's saved replyContent and reloads the whole screen with reloadAll. On any other code or
 * a network failure it writes the submitted text back into replyContent so the draft is not lost.
 */
package com.seltaria.androidapp.activitys;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 大师回答问题的回调：成功后重新加载问题详情，失败时保留草稿
 */
class DadeshuoReplyCallback extends ResponseCallback2 {
    final DadeshuoAskReplyActivity activity;
    final String masterId;
    final SharedPreferences preferences;
    final String content;

    DadeshuoReplyCallback(DadeshuoAskReplyActivity activity, String masterId, SharedPreferences preferences, String content) {
        this.activity = activity;
        this.masterId = masterId;
        this.preferences = preferences;
        this.content = content;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        activity.hideLoading();
        CodeMsgInfo info = new Gson().fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            new IntegralChecker("reply_dadeshuo", false);
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.reply_successfully), 1.0);
            // Null here means there is no draft to offer the next time the editor opens.
            activity.replyContent = null;
            activity.reloadAll();
        } else {
            // Restores the text that was sent, so reopening the editor shows it again.
            activity.replyContent = content;
            AppUtils.showWarningSnackbarTimed(activity.context, info == null
                    ? activity.getString(R.string.loading_fails) : CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        activity.hideLoading();
        // Same draft restore as a rejected reply, so a dropped connection loses nothing either.
        activity.replyContent = content;
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
