/*
 * Handles the friend-check reply on PersonalManagerActivity and sets the screen's friend state.
 * Code 1 sets isSelf, shows the group user layout and labels the action button with the
 * send-message text; any other reply clears isSelf and labels it with the add-friend text. A
 * network failure leaves isSelf and the button as they were.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FriendCheckCallback extends ResponseCallback2 {
	final PersonalManagerActivity activity;
	
	FriendCheckCallback(PersonalManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		CodeMsgInfo msgInfo = new Gson().fromJson(responseString, CodeMsgInfo.class);
		if (msgInfo != null && msgInfo.getCode() == 1) {
			activity.isSelf = true;
			activity.groupUserLayout.setVisibility(View.VISIBLE);
			activity.friendButton.setText(activity.getString(R.string.send_msg));
		} else {
			activity.isSelf = false;
			activity.friendButton.setText(activity.getString(R.string.add_friend));
		}
		// The profile is loaded on every outcome, including network failure.
		activity.loadProfile();
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		activity.loadProfile();
	}
}
