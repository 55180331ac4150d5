/*
 * Handles the server reply to liking a news comment. On code 1 it marks the comment bean as liked,
 * raises its stored rank by one and posts message 0 to the owner's handler. Any other code posts
 * message 1, so the visible update happens later in the handler's handleMessage.
 */
package com.seltaria.androidapp.adapter;

import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.bean.comment.NewsCommentInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class LikeCommentCallback extends ResponseCallback2 {
    final NewsCommentListAdapter owner;

    final TextView likeView;

    final NewsCommentInfo.ShowCommentBean comment;

    LikeCommentCallback(NewsCommentListAdapter owner, TextView likeView,  NewsCommentInfo.ShowCommentBean comment) {
        this.owner = owner;
        this.likeView = likeView;
        this.comment = comment;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseBody) {
        Gson gson = new Gson();
        CodeMsgInfo codeMsgInfo = gson.fromJson(responseBody, CodeMsgInfo.class);
        if (codeMsgInfo != null && codeMsgInfo.getCode() == 1) {
            // This must be set before the message is sent, because the handler increments
            // whichever view likeNumView points to at that moment.
            owner.likeNumView=likeView;
            comment.setShowZan(true);
            comment.setCommentRank(""+(AppUtils.parseIntSafe(comment.getCommentRank()) + 1));
            owner.handler.sendEmptyMessage(0);
        } else {
            owner.handler.sendEmptyMessage(1);
        }
    }

    // A failed request is silently ignored.
    @Override
    public void onFailure(int statusCode, String headers, String responseBody, Throwable error) {}
}
