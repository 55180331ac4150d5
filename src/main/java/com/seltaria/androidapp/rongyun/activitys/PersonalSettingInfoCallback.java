/*
 * Loads the visited user's basic profile for the private chat settings screen. On a usable reply
 * it enables the share layout, stores the profile, real name and avatar url on the activity, shows
 * the avatar through ImageLoader with the shared avatar options, sets the name view and then saves
 * the friend to the local database. Any other reply or a network failure changes nothing on the
 * screen.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class PersonalSettingInfoCallback extends ResponseCallback2 {
	final PersonalSettingActivity activity;
	
	PersonalSettingInfoCallback(PersonalSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		UserBasicInfo userBasicInfo = new Gson().fromJson(responseString, UserBasicInfo.class);
		// Like other profile loads, this checks code 1 and whether the profile list is
		// present.
		if (userBasicInfo != null && userBasicInfo.getCode() == 1 && userBasicInfo.getApi_list() != null) {
			activity.sharePrivateLayout.setEnabled(true);
			activity.userInfo = userBasicInfo.getApi_list();
			activity.userName = activity.userInfo.getRealName();
			activity.avatarUrl = activity.userInfo.getAvatar();
			// The stored avatar value goes through the activity's getAvatarUrl before loading.
			ImageLoader.getInstance().displayImage(activity.getAvatarUrl(activity.avatarUrl), activity.avatarView, ImageOptions.avatarOptions);
			// A missing real name is shown as empty text through nullToEmpty.
			activity.nameView.setText(AppUtils.nullToEmpty(activity.userInfo.getRealName()));
			activity.saveFriendToDb();
		}
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		//获取用户基本信息失败
	}
}
