/*
 * Response handler for deleting an address in AddOrEditAddressActivity. If the Gson-parsed code is
 * 1, it shows a success snackbar and posts message 0 to the activity's handler after 1.2 seconds.
 * A transport failure shows a network warning.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DeleteAddressCallback extends ResponseCallback2 {
    final AddOrEditAddressActivity activity;

    DeleteAddressCallback(AddOrEditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String errorMessage, String json) {
        Gson gson = new Gson();
        CodeMsgInfo info = gson.fromJson(json, CodeMsgInfo.class);
        // A null parse result or a code other than 1 falls through without any message or handler
        // post.
        if (info != null && info.getCode() == 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.delete_successfully), 1.0);
            // The 1.2-second delay leaves the success snackbar visible before the handler acts on
            // message 0.
            activity.handler.sendEmptyMessageDelayed(0, 1200);
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage, String json, Throwable e) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }
}
