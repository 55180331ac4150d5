/*
 * Handles one page of exercise comments. A successful reply updates the comment-count text and
 * badge and appends the page's items to the comment adapter. A rejected reply or a network failure
 * moves commentPage back by one. Every path ends the refresh and load-more animations, hides the
 * loading view and clears firstLoad.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.ActivityCommentInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ExerciseCommentCallback extends ResponseCallback2 {
    final DiscoverExerciseActivity activity;

    ExerciseCommentCallback(DiscoverExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        ActivityCommentInfo activityCommentInfo = gson.fromJson(responseString, ActivityCommentInfo.class);
        // The list must be non-null even when it is empty, so a code-1 reply with no list goes to
        // the rollback branch.
        if (activityCommentInfo != null && activityCommentInfo.getCode() == 1 && activityCommentInfo.getApi_list() != null) {

            String num = activityCommentInfo.getCommentNum();

            activity.commentNumText.setText(activity.getString(R.string.comment_num, "" + num));

            //如果评论数量为0，则隐藏评论
            if ("0".equals(num)) {
                activity.commentsNumView.setVisibility(View.GONE);
                activity.commentNumText.setVisibility(View.GONE);
            } else {
                activity.allCommentsLayout.setVisibility(View.VISIBLE);
                activity.commentsNumView.setVisibility(View.VISIBLE);

                //设置评论数量
                if (AppUtils.parseIntSafe(num) > 0 && AppUtils.parseIntSafe(num) <= 999) {
                    activity.commentsNumView.setText("" + num);
                } else if (AppUtils.parseIntSafe(num) > 999) {
                    activity.commentsNumView.setText("999+");
                }
            }

            //加载评论列表
            if (activityCommentInfo.getApi_list().size() > 0) {
                activity.commentAdapter.addItems(activityCommentInfo.getApi_list());
            }
        } else {
            // The page counter steps back by one; e.g. a counter of 2 drops to 1, which also hides
            // both count views.
            activity.commentPage--;
            if (activity.commentPage == 1) {
                activity.commentNumText.setVisibility(View.GONE);
                activity.commentsNumView.setVisibility(View.GONE);
            }
        }

        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();

        activity.hideLoading();
        activity.firstLoad = false;
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        // Same rollback as a rejected reply but without the page-1 check, so the count views keep
        // their current state.
        activity.commentPage--;
        activity.firstLoad = false;
    }
}
