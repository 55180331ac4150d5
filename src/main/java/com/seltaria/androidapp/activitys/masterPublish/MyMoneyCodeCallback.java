/*
 * Handles the reply to a MyMoneyActivity request whose only checked result is its code. Code 1
 * sends message 202 to the activity's uploadHandler; MyMoneyHandler treats 202 as a reset of
 * pageIndex to 1, a cleared finance list and a reload. Any other result shows a loading-failure
 * warning, and a network failure shows a connection warning.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MyMoneyCodeCallback extends ResponseCallback2 {
    final MyMoneyActivity activity;

    MyMoneyCodeCallback(MyMoneyActivity myMoneyActivity) {
        this.activity = myMoneyActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        CodeInfo status = new Gson().fromJson(response, CodeInfo.class);
        if (status == null || status.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
        } else {
            this.activity.uploadHandler.sendEmptyMessage(202);
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
