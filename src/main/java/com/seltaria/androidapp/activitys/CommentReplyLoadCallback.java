/*
 * Reloads only the reply list after a deletion. It parses the response into activity.replyInfo,
 * appends replies, toggles the empty view, and ends refresh and loading; it does not redraw the
 * header through showReplyInfo.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentReplyInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 删除回复后重新加载回复列表的回调
 */
class CommentReplyLoadCallback extends ResponseCallback2 {
    final CommentDetailActivity activity;

    CommentReplyLoadCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        activity.replyInfo = new Gson().fromJson(response, CommentReplyInfo.class);
        // Uses the same acceptance test as the full load: code 1 and a non-empty show_comment
        // list. A null parse falls through to the empty view.
        if (activity.replyInfo != null && activity.replyInfo.getCode() == 1 && activity.replyInfo.getShow_comment() != null
                && activity.replyInfo.getShow_comment().size() > 0) {
            // addItems appends, so the adapter has to be cleared before this request is made.
            activity.commentAdapter.addItems(activity.replyInfo.getShow_comment());
            // Unlike CommentDetailLoadCallback, this callback never changes recyclerView's
            // visibility.
            activity.noCommentView.setVisibility(View.GONE);
        } else {
            activity.noCommentView.setVisibility(View.VISIBLE);
        }
        activity.refreshView.stopRefresh();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
    }
}
