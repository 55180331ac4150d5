/*
 * Handles the server reply to a request sent from AddGroupActivity. A decoded code of 1 hides the
 * loading view, opens the RongIM group chat for the activity's groupId under the typed group name,
 * then closes the screen; any other reply or a network failure only shows a timed warning
 * snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;

class AddGroupCallback extends ResponseCallback2 {
	final AddGroupActivity activity;
	
	AddGroupCallback(AddGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		MsgInfo resultInfo = new Gson().fromJson(responseString, MsgInfo.class);
		if (resultInfo != null && resultInfo.getCode() == 1) {
			activity.hideLoading();
			RongIM.getInstance().startGroupChat(activity, activity.groupId, activity.groupName.getText().toString());
			// Finishing after starting the chat takes this screen off the back stack, so leaving
			// the chat does not return here.
			activity.finish();
		} else AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.add_fail), 1.5);
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);
	}
}
