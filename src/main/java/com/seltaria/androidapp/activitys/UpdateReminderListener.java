/*
 * Handles the postpone button of the update dialog: it records which version was offered and,
 * keyed by that version name, the time three days from now.
 */
package com.seltaria.androidapp.activitys;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.util.TimeUtils;

class UpdateReminderListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final SharedPreferences preferences;
    UpdateReminderListener(MainActivity mainActivity, SharedPreferences preferences) {
        this.activity = mainActivity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Two separate commits are made, and the second uses the version name itself as the key.
        preferences.edit().putString("newVersionName", MyApp.newVersionName).commit();
        // 3*24*3600*1000 = 259,200,000 ms, which fits in an int before it is added to the long
        // from TimeUtils.now().
        long remindTime = TimeUtils.now()+3*24*3600*1000;
        preferences.edit().putLong(MyApp.newVersionName, remindTime).commit();
    }
}
