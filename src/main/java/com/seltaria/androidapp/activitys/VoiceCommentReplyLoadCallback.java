/*
 * Applies a loaded comment page to VoiceCommentDetailActivity. The parsed reply is stored in
 * replyInfo and bound to the screen before the list is touched, and then any non-empty comment
 * list is appended to replyAdapter. Both success and failure stop pull-to-refresh and hide
 * loading.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentReplyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 评论列表数据加载请求的回调函数类
 *
 */
class VoiceCommentReplyLoadCallback extends ResponseCallback2 {
    final VoiceCommentDetailActivity activity;

    VoiceCommentReplyLoadCallback(VoiceCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        // replyInfo is null when the body is null or empty, and bindCommentInfo receives it either
        // way.
        activity.replyInfo = gson.fromJson(response, CommentReplyInfo.class);
        // 根据返回数据初始化界面
        activity.bindCommentInfo(activity.replyInfo);
        if (null != activity.replyInfo && activity.replyInfo.getCode() == 1 && activity.replyInfo.getShow_comment() != null &&
                activity.replyInfo.getShow_comment().size() > 0) {
            // Appends rather than replaces, so a caller that reloads must clear the adapter first,
            // as the add-reply callback does.
            activity.replyAdapter.addItems(activity.replyInfo.getShow_comment());
            // Checks the adapter's total count, not the size of this page.
            if (activity.replyAdapter.getDataList().size() > 0) {
                activity.noCommentView.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // An error, an empty list or a null response all show the no-comment view. The list
            // visibility is left as it was.
            activity.noCommentView.setVisibility(View.VISIBLE);
        }
        // Teardown runs on every success path.
        activity.refreshView.stopRefresh();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.hideLoading();
        // Failure leaves the list and the no-comment view as they were.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
    }
}
