/*
 * Receives the send result of a message sent from the group-notice screen. Attach and success are
 * ignored, so only a failure reaches the user, as a short warning snackbar shown over that
 * activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 群公告@全体成员消息的发送回调：发送失败时提示
 */
class SendMessageCallback implements IRongCallback.ISendMessageCallback {
    final GroupNoticeActivity activity;

    SendMessageCallback(GroupNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        // Runs once per failed send, whatever the error code. The last argument is the display
        // duration passed to AppUtils.
        AppUtils.showWarningSnackbarTimed(activity, activity.getString(R.string.send_failed), 1);
    }
}
