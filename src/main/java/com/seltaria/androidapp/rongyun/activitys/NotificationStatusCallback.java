/*
 * Applies a RongIM conversation notification status to the settings screen's notify switch:
 * DO_NOT_DISTURB turns it on and NOTIFY turns it off, so the switch reads on for muted
 * conversations. Any other or null status, and any error, leave the switch as it was.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationStatusCallback extends RongIMClient.ResultCallback {
	final PersonalSettingActivity activity;
	
	NotificationStatusCallback(PersonalSettingActivity activity) {this.activity = activity;}
	
	@Override
	public void onSuccess(Object o) {
		updateNotificationState((Conversation.ConversationNotificationStatus) o);
	}
	
	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	
	}
	
	public void updateNotificationState(Conversation.ConversationNotificationStatus notificationStatus) {
		if (notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
			activity.notifySwitch.setChecked(true);
		} else if (notificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
			activity.notifySwitch.setChecked(false);
		}
	}
}
