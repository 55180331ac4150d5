/*
 * Adds a further page of voice comments to TempleVoiceCommentActivity without snackbars or a
 * loading indicator. On code 1 with comments it appends them, sets the count from the first
 * comment's floor when page is 2, and shows the list. Any other reply rolls page back by one; when
 * that leaves page at 1 it shows a zero count and the empty view. A network failure only rolls
 * page back.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.VoiceCommentInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 评论列表数据加载请求的回调函数类
 *
 */
class VoiceCommentMoreCallback extends ResponseCallback2 {
    final TempleVoiceCommentActivity activity;

    VoiceCommentMoreCallback(TempleVoiceCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        activity.voiceInfo = gson.fromJson(response, VoiceCommentInfo.class);
        if (null != activity.voiceInfo && activity.voiceInfo.getCode() == 1 && activity.voiceInfo.getShow_comment() != null &&
                activity.voiceInfo.getShow_comment().size() > 0) {
            activity.commentAdapter.addItems(activity.voiceInfo.getShow_comment());
            if (activity.page == 2) {
                int commentCount = activity.voiceInfo.getShow_comment().get(0).getFloor();
                activity.commentCountView.setText(activity.getString(R.string.comment_count, commentCount));
            }
            if (activity.commentAdapter.getDataList().size() > 0) {
                activity.noCommentView.setVisibility(View.GONE);
                activity.commentList.setVisibility(View.VISIBLE);
            }
        } else {
            // This roll-back also covers error codes, unlike the load callback, which leaves page
            // unchanged for them.
            activity.page -= 1;
            if (activity.page == 1) {
                activity.commentCountView.setText(activity.getString(R.string.comment_count, 0));
                activity.noCommentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        activity.page -= 1;
    }
}
