/*
 * Reflects the conversation's notification status in the group settings "do not disturb" switch.
 * The switch is checked for DO_NOT_DISTURB and unchecked for NOTIFY.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotifyStatusCallback extends RongIMClient.ResultCallback {
    final GroupSettingActivity activity;

    NotifyStatusCallback(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    @Override
    public void onSuccess(Object o) {
        updateNotifyState((Conversation.ConversationNotificationStatus) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    /**
     * Any other value, including null, leaves the switch as it is.
     */
    public void updateNotifyState(Conversation.ConversationNotificationStatus notificationStatus) {
        if (notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            //是否勿扰
            activity.notifySwitch.setChecked(true);
        } else if (notificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
            activity.notifySwitch.setChecked(false);
        }
    }
}
