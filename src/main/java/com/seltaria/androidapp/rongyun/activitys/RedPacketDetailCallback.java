/*
 * Interprets a red-packet detail reply for SingleChatActivity, hiding the loading indicator first
 * on every path. Status "1" or "2" hands the parsed detail to the handler as message 4, either at
 * once or 1.5 s later depending on the delayed flag. Status "3" and a missing or "0" status show
 * warnings. Error codes and an unparsable body show a warning and dismiss the red-packet loading.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.os.Message;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.RedPacketDetail;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RedPacketDetailCallback extends ResponseCallback2 {

    final SingleChatActivity activity;
    /**
     * Set by the caller; true postpones handing the detail to the handler by 1500 ms.
     */
    final boolean delayed;

    RedPacketDetailCallback(SingleChatActivity act, boolean delayed) {
        this.activity = act;
        this.delayed = delayed;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        RedPacketDetail detail = new Gson().fromJson(response, RedPacketDetail.class);
        activity.hideLoading();
        if (detail != null && detail.getCode() == 1 && detail.getApi_list() != null) {
            String statusInfo = detail.getApi_list().getStatus();
            // A null status is handled the same way as "0", with the not_exsice_redpacket warning.
            if (statusInfo != null && !statusInfo.equals("0")) {
                // For these two statuses the red-packet loading is not dismissed here; the
                // handler's message 4 does that before opening the detail screen.
                if (statusInfo.equals("1") || statusInfo.equals("2")) {
                    Message message = activity.handler.obtainMessage();
                    // The whole parsed detail travels in message.obj, and the handler casts it
                    // back to RedPacketDetail.
                    message.obj = detail;
                    message.what = 4;
                    if (delayed) {
                        activity.handler.sendMessageDelayed(message, 1500);
                    } else {
                        activity.handler.sendMessage(message);
                    }
                } else if (statusInfo.equals("3")) {
                    AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.not_draw_fall_back), 1.0);
                }
            } else {
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.not_exsice_redpacket), 1.0);
            }
        } else if (detail != null) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(detail.getCode()), 1.0);
            activity.dismissRedPacketLoading();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.loading_fails), 1.0);
            activity.dismissRedPacketLoading();
        }
    }

    /**
     * A transport failure shows no message, only clearing both loading states.
     */
    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        activity.hideLoading();
        activity.dismissRedPacketLoading();
    }
}
