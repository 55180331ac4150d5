/*
 * Loads one page of news comments into the detail activity. On a code 1 reply with a comment list,
 * it shows the total count and hides both count views when the count is "0". It caps the badge at
 * "999+" and appends the page to the comment adapter. Otherwise, or on a network failure, it steps
 * commentPage back so that page can be requested again. Every path stops the refresh and load-more
 * spinners, hides loading and clears suppressLoading.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.NewsCommentInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 获取新闻评论回调
 */
class NewsCommentCallback extends ResponseCallback2{

    final TempleNewsDetailActivity activity;
    NewsCommentCallback(TempleNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        // The reply is stored on the activity rather than in a local, replacing the previous
        // page's reply.
        activity.newsCommentInfo = gson.fromJson(response,
                NewsCommentInfo.class);
        if (activity.newsCommentInfo != null && activity.newsCommentInfo.getCode() == 1
                && activity.newsCommentInfo.getShow_comment() != null) {
            String commentNum = activity.newsCommentInfo.getCommentNum();//获取新闻评论数量
            activity.commentsNumText.setText(activity.getString(R.string.comment_num, ""
                    + commentNum));
            if ("0".equals(commentNum)) {
                activity.commentsNumText.setVisibility(View.GONE);
                activity.commentCountText.setVisibility(View.GONE);
            } else {
                activity.newsCommentLayout.setVisibility(View.VISIBLE);
                activity.commentCountText.setVisibility(View.VISIBLE);
                // For example, "45" shows as 45 and "1200" shows as 999+; a count that
                // parseIntSafe turns into 0 or less leaves the badge text unchanged.
                if (AppUtils.parseIntSafe(commentNum) > 0
                        && AppUtils.parseIntSafe(commentNum) <= 999) {
                    activity.commentCountText.setText(commentNum + "");
                } else if (AppUtils.parseIntSafe(commentNum) > 999) {
                    activity.commentCountText.setText("999+");
                }
            }
            if (activity.newsCommentInfo.getShow_comment().size() > 0) {
                activity.commentAdapter.addItems(activity.newsCommentInfo.getShow_comment());
            }
        } else {
            // Stepping the page back undoes an empty or rejected page; when it lands on 1, the
            // count views are hidden as well.
            activity.commentPage--;
            if (activity.commentPage == 1) {
                activity.commentsNumText.setVisibility(View.GONE);
                activity.commentCountText.setVisibility(View.GONE);
            }
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();

        activity.suppressLoading = false;
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context,
                activity.getString(R.string.connect_network_fails), 1.0);
        activity.commentPage--;
        activity.suppressLoading = false;
    }
}
