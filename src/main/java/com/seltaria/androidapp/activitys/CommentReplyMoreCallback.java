/*
 * Loads replies for VoiceCommentDetailActivity. The parsed reply is stored on the activity as
 * replyInfo and handed to bindCommentInfo. When it has code 1 and at least one comment, those
 * comments are appended to the reply adapter and the list replaces the empty view. Otherwise the
 * empty view is shown. Network failures are ignored and leave the screen unchanged.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.comment.CommentReplyInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 评论列表数据加载请求的回调函数类
 *
 */
class CommentReplyMoreCallback extends ResponseCallback2 {
    final VoiceCommentDetailActivity activity;

    CommentReplyMoreCallback(VoiceCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        activity.replyInfo = gson.fromJson(response, CommentReplyInfo.class);
        // 根据返回数据初始化界面
        activity.bindCommentInfo(activity.replyInfo);
        if (null != activity.replyInfo && activity.replyInfo.getCode() == 1 && activity.replyInfo.getShow_comment() != null &&
                activity.replyInfo.getShow_comment().size() > 0) {
            activity.replyAdapter.addItems(activity.replyInfo.getShow_comment());
            // addItems appends to whatever the adapter already holds, so a reload has to clear the
            // adapter first to avoid duplicates.
            if (activity.replyAdapter.getDataList().size() > 0) {
                activity.noCommentView.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.noCommentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {

    }
}
