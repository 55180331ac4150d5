/*
 * Handles the server reply to posting a comment on an answer. On code 1 it builds a local comment
 * entry from the posted text and inserts it into the adapter at the activity's clicked position,
 * so the list updates without a reload. It then passes the reply action to IntegralChecker, shows
 * a success snackbar and clears the activity's stored reply text. An empty body or a network
 * failure shows a warning instead.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskReplyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class AskReplySubmitCallback extends ResponseCallback2 {
    final DadeshuoAskReplyActivity activity;
    final String content;
    final boolean anonymous;

    AskReplySubmitCallback(DadeshuoAskReplyActivity activity, String content, boolean anonymous) {
        this.activity = activity;
        this.content = content;
        this.anonymous = anonymous;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // A non-empty body that parses to any code other than 1 shows nothing and leaves
        // replyContent as it was.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            CodeMsgInfo codeMsgInfo = gson.fromJson(response.trim(), CodeMsgInfo.class);
            if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
                DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean bean = new DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean();
                bean.setContent(content);
                // Whole seconds since the epoch as a string; the milliseconds are divided down
                // with integer division, e.g. 12345 ms gives "12".
                bean.setDatetime((System.currentTimeMillis() / 1000) + "");
                // The same flag sets both the display name and the "1" or "0" anonymous marker, so
                // the two always agree.
                if (anonymous) {
                    bean.setRealname(activity.getString(R.string.anonymous));
                    bean.setAnonymous("1");
                } else {
                    bean.setRealname(activity.getString(R.string.me));
                    bean.setAnonymous("0");
                }
                bean.setUserid(activity.userId);
                activity.adapter.addAnswerComment(activity.clickedPosition, bean);

                new IntegralChecker("reply_dadeshuo", false);
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.reply_successfully), 1.0);
                // Cleared only on the code-1 path; after a rejected reply or a network failure the
                // stored text stays on the activity.
                activity.replyContent = null;
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
