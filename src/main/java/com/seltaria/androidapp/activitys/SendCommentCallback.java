/*
 * Handles the reply to posting a comment. Code 1 shows success, resets commentPage to 1, clears
 * the adapter, reloads comments from the first page, then creates an IntegralChecker with
 * "comment_news". Any other reply, or a network failure, shows a send-failed warning. Loading is
 * hidden on each path.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.IntegralChecker;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 发送评论到服务器回调
 */
class SendCommentCallback extends ResponseCallback2{

    final TempleNewsDetailActivity activity;

    SendCommentCallback(TempleNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeMsgInfo result = gson.fromJson(response,
                CodeMsgInfo.class);

        if (result != null && result.getCode() == 1) {//发送成功,刷新
            AppUtils.showSuccessSnackbarTimed(activity.context,
                    activity.getString(R.string.send_comment_successfully), 1.0);
            // The page reset and clear come before loadComments, so the reload starts from page
            // one and the appended page does not follow the old comments.
            activity.commentPage = 1;// 成功返回获取评论
            activity.commentAdapter.clearData();// 清除之前评论
            activity.loadComments();
            new IntegralChecker("comment_news", false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.send_comment_failed),
                    1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.send_comment_failed), 1.0);
        activity.hideLoading();
    }
}
