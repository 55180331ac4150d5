/*
 * Callback for the request that fetches an existing karma item before editing. The reply is parsed
 * straight into the activity's karmaDetail field, so that field is overwritten even when the code
 * is not 1. A valid reply is handed to fillData to populate the form. A bad code, a null parse and
 * a network failure all show the same connection warning and then post message 100 to the
 * activity's handler.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.karma.MasterKarmaDetailInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Loads the karma item's details for editing, and closes the screen when they cannot be loaded.
 */
class EditPublishedKarmaDetailCallback extends ResponseCallback2 {
    final EditPublishedKarmaProductActivity activity;

    EditPublishedKarmaDetailCallback(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        activity.karmaDetail = gson.fromJson(response, MasterKarmaDetailInfo.class);
        // The form is filled only when the reply parses and its code is 1.
        if (activity.karmaDetail != null && activity.karmaDetail.getCode() == 1) {
            activity.fillData(activity.karmaDetail);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
            // Message 100 closes the screen after 1.2 s, giving the warning time to be seen.
            activity.handler.sendEmptyMessageDelayed(100, 1200);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        // Same recovery as a bad reply in onSuccess, so the screen closes whichever way the load
        // fails.
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.handler.sendEmptyMessageDelayed(100, 1200);
    }
}
