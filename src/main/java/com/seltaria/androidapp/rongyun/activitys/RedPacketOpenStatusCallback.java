/*
 * Handles the status check for a red packet tapped in SingleChatActivity. Status "2" goes straight
 * to openRedPacket with the activity's redPacketId. Any other status is shown against the tapped
 * view by showRedPacketStatus. A failed request does nothing here.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.RedPacketStatus;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RedPacketOpenStatusCallback extends ResponseCallback2 {

    final SingleChatActivity activity;
    /**
     * The tapped message view, kept so the status can be shown against it.
     */
    final View view;

    RedPacketOpenStatusCallback(SingleChatActivity act, View view) {
        this.activity = act;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        RedPacketStatus status = new Gson().fromJson(response, RedPacketStatus.class);
        activity.hideLoading();
        // Loading is hidden before the code check, so even an unusable response clears it.
        if (status != null && status.getCode() == 1) {
            if (status.getApi_list() != null) {
                String redPacketStatus = status.getApi_list().getStatus();
                if (redPacketStatus.equals("2")) {
                    // The packet id is read from the activity when the reply arrives, not captured
                    // when the request was made.
                    activity.openRedPacket(activity.redPacketId, false);
                } else {
                    activity.showRedPacketStatus(view, redPacketStatus);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
