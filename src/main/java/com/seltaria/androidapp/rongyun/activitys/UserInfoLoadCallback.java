/*
 * Loads the visited user's basic profile for PersonalManagerActivity and mirrors it locally. On
 * code 1 with data it copies name, temple id and name, user type, avatar and temple type onto the
 * activity, redraws the screen through fillViews, then writes the same values to the local
 * database. Any other reply or a network failure changes nothing.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserInfoLoadCallback extends ResponseCallback2 {
	final PersonalManagerActivity activity;
	
	UserInfoLoadCallback(PersonalManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String url, String responseString) {
		UserBasicInfo userBasicInfo = new Gson().fromJson(responseString, UserBasicInfo.class);
		if (userBasicInfo != null && userBasicInfo.getCode() == 1 && userBasicInfo.getApi_list() != null) {
			UserBasicInfo.ApiListBean userInfo = userBasicInfo.getApi_list();
			activity.userName = userInfo.getRealName();
			activity.templeId = userInfo.getTempleId();
			activity.templeName = userInfo.getTempleName();
			activity.userType = userInfo.getUserType();
			activity.avatar = userInfo.getAvatar();
			activity.listType = userInfo.getTempleType();
			//获取用户基本信息成功
			activity.fillViews();
			//更新数据
			DatabaseManager databaseManager = DatabaseManager.getInstance(activity);
			ContentValues values = new ContentValues();
			// Null fields are stored as empty strings through nullToEmpty; listId takes the temple
			// type and integral the level.
			values.put("userId", activity.visitUserId);
			values.put("name", AppUtils.nullToEmpty(activity.userName));
			values.put("templeId", AppUtils.nullToEmpty(activity.templeId));
			values.put("templeName", AppUtils.nullToEmpty(activity.templeName));
			values.put("userType", AppUtils.nullToEmpty(activity.userType));
			values.put("avatar", AppUtils.nullToEmpty(activity.avatar));
			values.put("integral", AppUtils.nullToEmpty(userInfo.getLevel()));
			values.put("listId", AppUtils.nullToEmpty(activity.listType));
			// The friends row is updated in place, while the users row is replaced by delete then
			// insert, so the users table ends with one row for this id whether or not it had one
			// before.
			databaseManager.update("friends", values, "userId=?", activity.visitUserId);
			databaseManager.delete("users", "userId=?", activity.visitUserId);
			databaseManager.insert("users", null, values);
			databaseManager.close();
		}
	}
	
	@Override
	public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
		//获取用户基本信息失败
	}
}
