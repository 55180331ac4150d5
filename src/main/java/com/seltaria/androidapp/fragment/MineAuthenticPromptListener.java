/*
 * Handles the confirming button of a dialog shown by MineFragment. It first writes two values to
 * the given SharedPreferences: isFirst is set to "no", and next_time is set one day ahead. It then
 * opens TempleAuthenticPromptActivity from the fragment's activity and closes the dialog.
 */
package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.util.TimeUtils;

class MineAuthenticPromptListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;
    final SharedPreferences prefs;

    MineAuthenticPromptListener(MineFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.edit().putString("isFirst", "no").commit();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which is one day. The product fits in an int
        // because it is under 2^31, and it widens to long when added to TimeUtils.now().
        prefs.edit().putLong("next_time", TimeUtils.now() + 24 * 60 * 60 * 1000).commit();
        Intent intent = new Intent(fragment.activity, TempleAuthenticPromptActivity.class);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
