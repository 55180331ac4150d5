/*
 * Handles a question list reply for MyQuestionActivity. The body is parsed into
 * activity.questionInfo. When keepCache or isRefresh is set and the code is 1, the raw body is
 * saved to shared preferences under its own file and key, and a non-empty user list is appended to
 * the adapter. An empty, unparseable or error reply steps page back by one. Every outcome stops
 * both animations and hides loading.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.QuestionInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyQuestionResponseCallback extends ResponseCallback2 {
    final MyQuestionActivity activity;
    /**
     * keepCache and isRefresh only gate the cache write; appending and paging behave the same for
     * any combination of the two.
     */
    final boolean keepCache;
    final boolean isRefresh;

    MyQuestionResponseCallback(MyQuestionActivity activity, boolean keepCache, boolean isRefresh) {
        this.activity = activity;
        this.keepCache = keepCache;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // The body is stored only after it parses with code 1, so an error response or
        // unparseable body keeps the cached copy. commit() writes synchronously.
        Gson gson = new Gson();
        activity.questionInfo = gson.fromJson(responseString, QuestionInfo.class);
        if ((keepCache || isRefresh) && null != activity.questionInfo && 1 == activity.questionInfo.getCode()) {
            activity.context.getSharedPreferences("down_load_my_question_data_info_ac", Context.MODE_PRIVATE)
                    .edit().putString("down_load_my_question_data", responseString).commit();
        }
        if (null != activity.questionInfo && 1 == activity.questionInfo.getCode() && activity.questionInfo.getUser_list() != null && activity.questionInfo.getUser_list().size() > 0) {
            activity.adapter.addItems(activity.questionInfo.getUser_list());
            // The empty layout is swapped out only when it is currently showing, so a list that
            // already has rows is left as it is.
            if (activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only page 2 switches to the empty layout. A later empty page, such as page 5, just
            // rolls page back to 4 and keeps the list on screen.
            if (activity.page == 2) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            activity.page--;
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        // Failure also rolls page back by one, as the empty-reply path does.
        activity.page--;
    }

}
