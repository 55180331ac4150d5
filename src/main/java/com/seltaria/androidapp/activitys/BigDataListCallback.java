/*
 * Handles the HTTP response for BigDataActivity's data list: the body is parsed with Gson into
 * BigDataListInfo and shown when its code is 1, and the loading indicator is hidden on both
 * success and failure.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.BigDataListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BigDataListCallback extends ResponseCallback2 {
    final BigDataActivity activity;

    BigDataListCallback(BigDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String errorMessage, String json) {
        Gson gson = new Gson();
        BigDataListInfo dataListInfo = gson.fromJson(json, BigDataListInfo.class);
        // A null parse result, for example from an empty body, or any code other than 1 leaves the
        // displayed data untouched.
        if (dataListInfo != null && dataListInfo.getCode() == 1) {
            activity.showData(dataListInfo);
        }
        // Placed outside the check so the spinner goes away even when the response is rejected.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String errorMessage, String json, Throwable e) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
