/*
 * Response handler for detail-screen requests whose reply needs no processing: success is ignored
 * and a network failure shows a connection warning.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonksDetailErrorCallback extends ResponseCallback2 {

    final MonksDetailInfoActivity activity;

    MonksDetailErrorCallback(MonksDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {

    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
