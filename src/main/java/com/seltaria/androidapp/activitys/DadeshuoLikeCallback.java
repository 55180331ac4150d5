/*
 * Handles the server reply to liking an answer on the question-and-answer screen. A reply whose
 * code is 1 raises the number shown in the like text by one. Any other code, an empty body or a
 * network failure shows a warning and gives the button back to the user through restore. The
 * callback only touches the views it was given, so each instance belongs to one button and its
 * counter.
 */
package com.seltaria.androidapp.activitys;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskReplyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.view.shinebutton.ShineButton;

/**
 * 点赞回答的回调：成功时点赞数加一，失败时恢复按钮
 */
class DadeshuoLikeCallback extends ResponseCallback2 {
    final DadeshuoAskReplyActivity activity;
    final DadeshuoAskReplyInfo.DadeshuoAnswerBean answerBean;
    final TextView zanView;
    final ShineButton shineButton;

    DadeshuoLikeCallback(DadeshuoAskReplyActivity activity, DadeshuoAskReplyInfo.DadeshuoAnswerBean answerBean,
                         TextView zanView, ShineButton shineButton) {
        this.activity = activity;
        this.answerBean = answerBean;
        this.zanView = zanView;
        this.shineButton = shineButton;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        CodeMsgInfo info = new Gson().fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {
            // The count lives only in the view text: "12" becomes "13", and no new request goes to
            // the server.
            zanView.setText(String.valueOf(AppUtils.parseIntSafe(zanView.getText().toString()) + 1));
        } else {
            restore();
            // A null info means the body parsed to nothing, so the generic loading-failed text is
            // shown instead of a code message.
            AppUtils.showWarningSnackbarTimed(activity.context, info == null
                    ? activity.getString(R.string.loading_fails) : CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        restore();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }

    /**
     * Unchecks the button and re-enables both it and its parent so the like can be tried again;
     * the parent must be a ViewGroup or the cast throws.
     */
    private void restore() {
        shineButton.setChecked(false);
        shineButton.setEnabled(true);
        ((ViewGroup) shineButton.getParent()).setEnabled(true);
    }
}
