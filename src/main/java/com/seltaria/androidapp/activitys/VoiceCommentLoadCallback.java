/*
 * Loads a page of voice comments into TempleVoiceCommentActivity. A page value of 2 is treated as
 * the first page: only then is the comment count set from the first comment's floor. An empty or
 * missing list means there are no more comments and rolls page back by one; if that reaches 1, a
 * zero count and the empty view are shown. A network failure also rolls page back, while error
 * codes show their mapped message and leave page alone. Every path stops the refresh and hides
 * loading.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.comment.VoiceCommentInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 评论列表数据加载请求的回调函数类
 *
 */
class VoiceCommentLoadCallback extends ResponseCallback2 {
    final TempleVoiceCommentActivity activity;

    VoiceCommentLoadCallback(TempleVoiceCommentActivity activity) {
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
                // The first comment's floor is shown as the total, e.g. a floor of 37 displays a
                // count of 37.
                int commentCount = activity.voiceInfo.getShow_comment().get(0).getFloor();
                activity.commentCountView.setText(activity.getString(R.string.comment_count, commentCount));
            }
            if (activity.commentAdapter.getDataList().size() > 0) {
                activity.noCommentView.setVisibility(View.GONE);
                activity.commentList.setVisibility(View.VISIBLE);
            }
        } else if (null != activity.voiceInfo && activity.voiceInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(activity.voiceInfo.getCode()), 1d);
        } else {
            AppUtils.showLoadingSnackbarTimed(activity.activity, activity.getString(R.string.no_more_comment), 1d);
            // Example: page 2 with an empty reply drops to 1, so the screen shows a count of 0 and
            // the empty view; page 3 drops to 2 and only shows the snackbar.
            activity.page -= 1;
            if (activity.page == 1) {
                activity.commentCountView.setText(activity.getString(R.string.comment_count, 0));
                activity.noCommentView.setVisibility(View.VISIBLE);
            }
        }
        activity.refreshView.stopRefresh();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
        activity.page -= 1;
    }
}
