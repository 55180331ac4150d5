/*
 * Handles the nearby-monk reply for MoreNearMonkActivity. Gson parses the body; on code 1 the
 * master list is appended and page advances, and on any other code the user sees that code's
 * message. A null parse, such as from an empty body, gets neither. Both success and failure stop
 * refresh and load-more and hide loading, whichever gesture started the request.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.monk.NearbyMonkInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MoreNearMonkResponseCallback extends ResponseCallback2 {
    final MoreNearMonkActivity activity;

    MoreNearMonkResponseCallback(MoreNearMonkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        NearbyMonkInfo nearbyMonkInfo = gson.fromJson(responseString, NearbyMonkInfo.class);
        if (null != nearbyMonkInfo && 1 == nearbyMonkInfo.getCode()) {
            if (nearbyMonkInfo.getMaster_list() != null && nearbyMonkInfo.getMaster_list().size() > 0) {
                activity.adapter.addItems(nearbyMonkInfo.getMaster_list());
                // Page grows only when items arrived. An empty or error reply leaves it unchanged,
                // so at page 3 an empty list keeps page at 3 and the next load-more asks for page
                // 3 again.
                activity.page++;
            }
        } else if (null != nearbyMonkInfo && 1 != nearbyMonkInfo.getCode()) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(nearbyMonkInfo.getCode()), 1.0);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
    }

}
