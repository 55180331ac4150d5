/*
 * Fills the nearby-masters list from a JSON reply. On code 1 with a non-empty master_list, the
 * adapter's old items are replaced with the new ones. An empty list, another code or an unparsable
 * body leaves the adapter untouched, and the loading indicator is hidden either way. A network
 * failure also shows a connection warning.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.NearbyMonkInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.google.gson.Gson;

class MonkSearchNearbyCallback extends ResponseCallback2 {

    final MonkSearchActivity activity;

    MonkSearchNearbyCallback(MonkSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        NearbyMonkInfo nearbyMonkInfo = gson.fromJson(result, NearbyMonkInfo.class);
        if (nearbyMonkInfo != null && nearbyMonkInfo.getCode() == 1) {
            // The adapter is cleared only after a non-empty list arrives, so an empty reply keeps
            // the masters already shown.
            if (nearbyMonkInfo.getMaster_list() != null && nearbyMonkInfo.getMaster_list().size() > 0) {
                activity.nearbyAdapter.clearData();
                activity.nearbyAdapter.addItems(nearbyMonkInfo.getMaster_list());
            }
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
    }
}
