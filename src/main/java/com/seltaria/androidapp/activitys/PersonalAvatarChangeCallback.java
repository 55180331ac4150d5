/*
 * Holds one PersonalActivity and the uploaded avatar's URL for a single request, and parses the
 * reply with Gson into ChangeAvatarImageInfo.UserEntity. On success it reads the activity's
 * avatarView and avatarBitmap back, so the activity must already hold the picked bitmap when the
 * reply arrives. A transport failure only shows a network warning and touches no view or stored
 * value.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.ChangeAvatarImageInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Handles the server reply to an avatar change. The new image is only shown, stored and broadcast
 * once the server answers with code 1.
 */
class PersonalAvatarChangeCallback extends ResponseCallback2
{
    /**
     * Supplies the avatar view, the pending bitmap, preferences and strings; its activity field is
     * the context passed to every snackbar call.
     */
    final PersonalActivity activity;
    /**
     * Saved under the "avatar" preference key and passed to refreshUserInfo once the server
     * accepts the change.
     */
    final String avatarUrl;

    PersonalAvatarChangeCallback(PersonalActivity activity, String avatarUrl)
    {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String responseBody)
   {
       Gson gson = new Gson();
       // fromJson returns null for a null or empty body, so such a reply skips every branch and
       // shows nothing.
       ChangeAvatarImageInfo.UserEntity avatarInfo = gson.fromJson(responseBody, ChangeAvatarImageInfo.UserEntity.class);
       if (avatarInfo != null)
       {
           // Code -1 means the access token was rejected. Other codes besides 1 are ignored
           // without any message.
           if (avatarInfo.getCode() == -1)
           {
               AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.access_token_error), 1d);
           }
           else if (avatarInfo.getCode() == 1)
           {
               // The bitmap the activity already holds is shown, so the preview only changes after
               // the server accepts it.
               activity.avatarView.setImageBitmap(activity.avatarBitmap);
               AppUtils.showSuccessSnackbarTimed(activity.activity, activity.getString(R.string.modify_successfully), 1d);
               // commit() writes synchronously, so the new avatar URL is saved before the
               // broadcast below lets other screens reload it.
               activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("avatar", avatarUrl).commit();
               AppUtils.refreshUserInfo(activity, null, avatarUrl);
               activity.sendBroadcast(new Intent("changeAvatarImageBroadcast"));
           }
       }
    }

   @Override
   public void onFailure(int statusCode, String responseString, String responseBody, Throwable error)
   {
       // No view or preference is changed here, so the previously displayed avatar stays in place.
       AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
   }
}
