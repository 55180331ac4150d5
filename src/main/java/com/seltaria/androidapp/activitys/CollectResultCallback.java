/*
 * Handles the server reply to a favourite request for a news item by parsing the JSON into a
 * CodeMsgInfo. Only code 1 counts as success: it switches the icon to collected and shows a
 * success snackbar. Any other reply, an unparsable reply or a network failure shows a warning
 * instead. The loading indicator is hidden on every path.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 收藏新闻回调
 */
class CollectResultCallback extends ResponseCallback2{

    final TempleNewsDetailActivity activity;
    CollectResultCallback(TempleNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeMsgInfo result = gson.fromJson(response,
                CodeMsgInfo.class);
        // Gson returns null for an empty body, and a null result takes the warning branch.
        if (result != null && result.getCode() == 1) {
            activity.showCollectedIcon();

            AppUtils.showSuccessSnackbarTimed(activity.context,
                    activity.getString(R.string.collect_successfully), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.loading_fails), 1.0);
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,
                activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
    }
}
