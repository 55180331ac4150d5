/*
 * On the dialog's positive button, marks the first prompt as seen, resets next_time to 0, closes
 * the dialog and hands off to fragment.remindIdentity.
 */
package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class OkPromptListener implements DialogInterface.OnClickListener {
    final DadeshuoFragment fragment;
    final SharedPreferences prefs;

    OkPromptListener(DadeshuoFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.edit().putString("isFirst", "no").commit();
        // Sets zero here, unlike the one-day value written on cancel.
        prefs.edit().putLong("next_time", 0L).commit();
        dialog.dismiss();
        fragment.remindIdentity();
    }
}
