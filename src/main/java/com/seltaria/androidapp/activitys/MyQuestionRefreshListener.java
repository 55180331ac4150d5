/*
 * Turns MyQuestionActivity's pull gestures into question requests after a connectivity check. A
 * pull-down shows the loading message, resets page to 1, clears the adapter and calls
 * requestQuestions with false and true. A pull-up shows the same message and calls
 * requestQuestions with false and false, so the two gestures differ only in the second flag and
 * the reset. When offline, it warns the user and stops only the animation that was started.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyQuestionRefreshListener extends XRefreshView.SimpleXRefreshListener {

    final MyQuestionActivity activity;

    MyQuestionRefreshListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.page = 1;
            // The adapter is cleared before the request because the reply's items are appended
            // with addItems.
            activity.adapter.clearData();
            activity.requestQuestions(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.showLoadingMessage(activity.getString(R.string.loading_data));
            activity.requestQuestions(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            activity.refreshView.stopLoadMore();
        }
    }
}
