/*
 * Handles the reply to posting a comment from TempleVoiceCommentActivity. On code 1 it confirms,
 * resets page to 1, clears the adapter and reloads, so the new comment appears in a fresh first
 * page. It then creates an IntegralChecker for "comment_voice". Any other reply, and any network
 * failure, shows a warning; both callbacks hide the loading indicator.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 发送评论
 *
 */
class VoiceCommentSendCallback extends ResponseCallback2 {
    final TempleVoiceCommentActivity activity;

    VoiceCommentSendCallback(TempleVoiceCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        CodeMsgInfo info = gson.fromJson(response, CodeMsgInfo.class);
        if (info != null && info.getCode() == 1) {// 评论成功
            AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.send_comment_successfully), 1d);
            // Resetting page and clearing before loadComments matches a pull-down refresh; without
            // the clear, the reloaded comments would be appended after the old ones.
            activity.page = 1;
            activity.commentAdapter.clearData();
            activity.loadComments();
            // 积分获取情况检测
            new IntegralChecker("comment_voice", false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.send_comment_failed), 1d);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
        activity.hideLoading();
    }
}
