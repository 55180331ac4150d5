/*
 * Handles the server reply to a nickname change for ChangeNickNameActivity. On code 1 it confirms
 * the change, returns the new name to the caller through setResult with code 10 and a "name"
 * extra, sends the "changeNiceBroadcast" broadcast, stores the name as "realname" in user_info,
 * refreshes the cached user info, and posts message 0 to the activity's handler 1200 ms later. Any
 * other code shows that code's warning text.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.ChangeNickNamedInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class ChangeNickNameCallback extends ResponseCallback2 {
    final ChangeNickNameActivity activity;
    /**
     * This is the name that was sent in the request; the reply is never read for it, so this value
     * is the one stored and returned.
     */
    final String nickname;

    ChangeNickNameCallback(ChangeNickNameActivity changeNickNameActivity, String nickname) {
        this.activity = changeNickNameActivity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int statusCode, String message, String response) {
        ChangeNickNamedInfo.UserEntity userEntity = new Gson().fromJson(response, ChangeNickNamedInfo.UserEntity.class);
        // If parsing yields null, no message is shown at all.
        if (userEntity != null) {
            if (userEntity.getCode() == 1) {
                AppUtils.showSuccessSnackbarTimed(this.activity.context, this.activity.getString(R.string.modify_successfully), 1.0d);
                Intent intent = new Intent();
                intent.putExtra("name", this.nickname);
                this.activity.setResult(10, intent);
                this.activity.sendBroadcast(new Intent("changeNiceBroadcast"));
                // commit() writes synchronously, so the stored name is in place before
                // refreshUserInfo and the delayed message run.
                this.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("realname", this.nickname).commit();
                AppUtils.refreshUserInfo(this.activity, this.nickname, null);
                // The activity's handler decides what message 0 does; it arrives 1200 ms after the
                // success snackbar is shown.
                this.activity.handler.sendEmptyMessageDelayed(0, 1200);
            } else if (userEntity.getCode() != 1) {
                AppUtils.showWarningSnackbarTimed(this.activity.context, CodeMessage.getCodeMessage(userEntity.getCode()), 1.0d);
            } else {
                AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.loading_fails), 1.0d);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String message, String response, Throwable error) {
        // A transport failure only shows a generic network warning; it changes no result and no
        // preference.
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
