/*
 * Handles the server reply to a delete-friend request from PersonalDetailActivity. On code 1 it
 * removes the RongIM private conversation, blacklists the user unless the id equals the literal
 * "1246393", deletes the user's rows from the local users and friends tables, broadcasts
 * "personalChang" and posts message 1 to the activity handler. Any other reply or a network
 * failure only shows a timed warning snackbar.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imlib.model.Conversation;

class DeleteFriendCallback extends ResponseCallback2 {
	final PersonalDetailActivity activity;
	
	DeleteFriendCallback(PersonalDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		CodeMsgInfo deleteInfo = new Gson().fromJson(responseString, CodeMsgInfo.class);
		if (deleteInfo != null && deleteInfo.getCode() == 1) {
			RongYunUtils.removeConversation(Conversation.ConversationType.PRIVATE, activity.visitUserId, true);
			if (!"1246393".equals(activity.visitUserId)) RongYunUtils.addToBlacklist(activity.visitUserId);
			DatabaseManager databaseManager = DatabaseManager.getInstance(activity.context);
			databaseManager.delete("users", "userId=?", activity.visitUserId);
			databaseManager.delete("friends", "userId=?", activity.visitUserId);
			// Both deletes run before the manager is closed.
			databaseManager.close();
			activity.sendBroadcast(new Intent("personalChang"));
			// The handler sees message 1 after 1000 ms, not at once.
			activity.handler.sendEmptyMessageDelayed(1, 1000);
		} else AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.delete_fail), 1.0);
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
	}
}
