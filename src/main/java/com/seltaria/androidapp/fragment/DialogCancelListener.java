/*
 * Cancel listener for a MineFragment dialog. Cancelling records the first prompt as done and
 * pushes next_time one day past now.
 */
package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.seltaria.androidapp.util.TimeUtils;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MineFragment fragment;
    final SharedPreferences prefs;

    DialogCancelListener(MineFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        prefs.edit().putString("isFirst", "no").commit();
        // 24 * 60 * 60 * 1000 = 86,400,000, which is one day counted in milliseconds, added to
        // TimeUtils.now().
        prefs.edit().putLong("next_time", TimeUtils.now() + 24 * 60 * 60 * 1000).commit();
    }
}
