/*
 * Handles the reply to choosing activity.selectedTemple on the temple-adding screen. Code 1 saves
 * the temple's name as templeName in the private user_info preferences, broadcasts a
 * switchRegisterTemple intent, and finishes with result 10 carrying the name as the templename
 * extra. Any other code, a null parse or a request failure shows the fail_to_choose warning.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleChooseCallback extends ResponseCallback2 {

    final AddTempleRegisterActivity activity;
    TempleChooseCallback(AddTempleRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        CodeInfo info = gson.fromJson(response, CodeInfo.class);
        if (info != null && info.getCode() == 1) {
            Intent i = new Intent();
            i.putExtra("templename", activity.selectedTemple.getTempleName());
            SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedPreferences.edit();
            // commit writes synchronously, so the stored name is in place before the broadcast and
            // finish that follow.
            editor1.putString("templeName", activity.selectedTemple.getTempleName()).commit();
            activity.sendBroadcast(new Intent("switchRegisterTemple"));
            activity.setResult(10, i);
            activity.finish();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_choose), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.fail_to_choose), 1.0);
    }
}
