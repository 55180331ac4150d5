/*
 * Handles the reply-post response for CommentDetailActivity. On success the reply list is emptied
 * and reloaded from the server; otherwise a warning appears. Loading is hidden on every path.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 发送评论回复
 */
class CommentAddCallback extends ResponseCallback2 {
    final CommentDetailActivity activity;

    CommentAddCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        CodeMsgInfo info = new Gson().fromJson(response, CodeMsgInfo.class);
        // A null parse, or any code other than 1, counts as a failed post.
        if (info != null && info.getCode() == 1) {// 评论成功
            AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.add_comment_successfully), 1d);
            // The load callbacks append with addItems, so clearing first keeps replies that are
            // already shown from appearing twice.
            activity.commentAdapter.clearData();
            activity.loadReplies();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.add_comment_failed), 1d);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
        activity.hideLoading();
    }
}
