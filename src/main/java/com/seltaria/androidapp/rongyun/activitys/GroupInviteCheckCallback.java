/*
 * Handles the friend-check reply on the private chat settings screen. Code 1 opens
 * SelectFriendsActivity with isCreate and isPersonal set, the screen's userId as visit_userid and
 * the change_personal string as title; any other reply shows a message dialog with the
 * not-your-friend text. A network failure does nothing.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMsgInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class GroupInviteCheckCallback extends ResponseCallback2 {
	final PersonalSettingActivity activity;
	
	GroupInviteCheckCallback(PersonalSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		CodeMsgInfo msgInfo = new Gson().fromJson(responseString, CodeMsgInfo.class);
		if (msgInfo != null && msgInfo.getCode() == 1) {
			Intent intent = new Intent(activity, SelectFriendsActivity.class);
			intent.putExtra("isCreate", true);
			intent.putExtra("isPersonal", true);
			intent.putExtra("visit_userid", activity.userId);
			intent.putExtra("title", activity.getString(R.string.change_personal));
			activity.startActivity(intent);
		} else activity.showMessageDialog(activity.getString(R.string.ta_isnt_your_friend));
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		//查询是否为好友失败
	}
}
