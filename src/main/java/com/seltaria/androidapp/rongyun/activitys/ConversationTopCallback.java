/*
 * Copies a RongIM conversation's pinned state into the settings screen's pin switch; a null
 * conversation or an error leaves the switch unchanged.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationTopCallback extends RongIMClient.ResultCallback {
	final PersonalSettingActivity activity;
	
	ConversationTopCallback(PersonalSettingActivity activity) {this.activity = activity;}
	
	@Override
	public void onSuccess(Object o) {
		Conversation mConversation = (Conversation) o;
		updateTopState(mConversation);
	}
	
	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		
	}
	
	/**
	 * Can also be called directly with a Conversation already at hand.
	 */
	public void updateTopState(Conversation conversation) {
		if (conversation != null) activity.pinSwitch.setChecked(conversation.isTop());
	}
}
