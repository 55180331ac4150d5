/*
 * Confirm-button listener for the same MineFragment prompt. It records that the prompt was shown,
 * stores no waiting period, closes the dialog and asks the fragment to send its remind-identity
 * request.
 */
package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;
    final SharedPreferences prefs;

    DialogConfirmListener(MineFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.edit().putString("isFirst", "no").commit();
        // A next_time of zero, unlike the one-day offset on the cancel path, stores no delay.
        prefs.edit().putLong("next_time", 0).commit();
        dialog.dismiss();
        fragment.requestRemindIdentity();
    }
}
