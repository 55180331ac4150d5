/*
 * Click handler for the authentication prompt dialog in DadeshuoFragment. It dismisses the dialog,
 * stores the "isFirst" flag and the next prompt time in prefs, and then opens
 * TempleAuthenticPromptActivity.
 */
package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seltaria.androidapp.activitys.masterAuthentic.TempleAuthenticPromptActivity;
import com.seltaria.androidapp.util.TimeUtils;

/**
 * Accepting the prompt postpones it for 24 hours and then opens the authentication screen.
 */
class DadeshuoAuthenticPromptListener implements DialogInterface.OnClickListener {
    final DadeshuoFragment fragment;
    final SharedPreferences prefs;

    DadeshuoAuthenticPromptListener(DadeshuoFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        prefs.edit().putString("isFirst", "no").commit();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The postponement is stored before the activity
        // starts, so it is kept even if the user never returns.
        prefs.edit().putLong("next_time", TimeUtils.now() + 24 * 60 * 60 * 1000).commit();
        // The intent uses the fragment's activity as its context but is started through the
        // fragment.
        Intent intent = new Intent(fragment.activity, TempleAuthenticPromptActivity.class);
        fragment.startActivity(intent);
    }
}
