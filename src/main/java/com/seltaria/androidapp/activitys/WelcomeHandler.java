/*
 * Handles the welcome screen's routing message 0. On a first run it opens StartPageActivity.
 * Otherwise, if needLogin is set, it wipes the "user_info" preferences and opens LoginActivity; if
 * not, it runs an IntegralChecker for "login" and launches ExitAppActivity. The welcome activity
 * finishes after any of the three routes, so needLogin must be settled before message 0 arrives.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.util.IntegralChecker;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SharedPreferences sharedPreferences = activity.context.getSharedPreferences("install_first", Context.MODE_PRIVATE);
                // first_start defaults to true, so a missing flag counts as a first run; this
                // handler never writes the flag.
                boolean isFirstRun = sharedPreferences.getBoolean("first_start", true);
                if (isFirstRun) {
                    Intent intent = new Intent(activity.context, StartPageActivity.class);
                    activity.startActivity(intent);
                } else if (activity.needLogin) {
                    // commit writes synchronously, so the stored user data is gone before
                    // LoginActivity starts.
                    activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    new IntegralChecker("login", false);
                    ExitAppActivity.launch(activity.context, "1", false);
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
