/*
 * Handles the reply to posting a comment reply in VoiceCommentDetailActivity. Code 1 shows
 * success, empties the reply adapter and reloads the comments. Anything else, including a body
 * that parses to null, shows the failure message.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 发送评论回复
 *
 */
class VoiceCommentReplyAddCallback extends ResponseCallback2 {
    final VoiceCommentDetailActivity activity;

    VoiceCommentReplyAddCallback(VoiceCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        CodeMsgInfo info = gson.fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {// 评论成功
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.add_comment_successfully), 1d);
            // Clearing before loadComments keeps the reload from duplicating rows, because the
            // load callback appends with addItems.
            activity.replyAdapter.clearData();
            activity.loadComments();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.add_comment_failed), 1d);
        }
        // hideLoading also runs on the failure branch.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        // A transport failure leaves the current replies as they are.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
        activity.hideLoading();
    }
}
