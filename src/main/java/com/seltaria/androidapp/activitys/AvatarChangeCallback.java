/*
 * Applies the result of an avatar upload started from UserInfoActivity. The callback holds the new
 * avatar address. On code 1 it shows the activity's already-held bitmap and stores the address
 * under "avatar" in the private "user_info" preferences. It then sends
 * "changeAvatarImageBroadcast" and refreshes the user info with that address. Code -1 reports an
 * expired access token, other codes show their mapped message, and a network failure shows a
 * connection warning.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.ChangeAvatarImageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 上传信息的回调函数类
 *
 */
class AvatarChangeCallback extends ResponseCallback2 {
    final UserInfoActivity activity;
    /**
     * Address of the uploaded avatar; it is stored and passed on only after the server answers
     * with code 1.
     */
    final String avatar;

    AvatarChangeCallback(UserInfoActivity activity, String avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(int statusCode, String msg, String response) {
        // 解析返回的json字符串
        Gson gson = new Gson();
        ChangeAvatarImageInfo.UserEntity user = gson.fromJson(response, ChangeAvatarImageInfo.UserEntity.class);
        if (user != null) {
            if (user.getCode() == -1) {// 错误码为-1，表示令牌过期
                AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.access_token_outtime), 1d);
            } else if (user.getCode() == 1) {
                // 上传成功，更新用户头像显示
                activity.avatarImage.setImageBitmap(activity.avatarBitmap);
                // 提示头像修改成功
                AppUtils.showSuccessSnackbarTimed(activity.context, activity.getString(R.string.modify_successfully), 1d);
                // 更新本地保存的用户头像地址
                SharedPreferences userInfo = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                // commit() writes synchronously, so the stored address is already in place before
                // the broadcast below is sent.
                userInfo.edit().putString("avatar", avatar).commit();
                // 发送头像修改广播并刷新用户信息
                activity.sendBroadcast(new Intent("changeAvatarImageBroadcast"));
                AppUtils.refreshUserInfo(activity, null, avatar);
            } else if (user != null && user.getCode() != 1) {
                AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(user.getCode()), 1d);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, String response, Throwable t) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1d);
    }
}
