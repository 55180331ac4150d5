/*
 * When the prompt dialog is cancelled, marks the first prompt as seen and stores a next_time one
 * day past the current time.
 */
package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.seltaria.androidapp.util.TimeUtils;

class CancelPromptListener implements DialogInterface.OnCancelListener {
    final DadeshuoFragment fragment;
    final SharedPreferences prefs;

    CancelPromptListener(DadeshuoFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        prefs.edit().putString("isFirst", "no").commit();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int before it is added to the
        // long from TimeUtils.now().
        prefs.edit().putLong("next_time", TimeUtils.now() + 24 * 60 * 60 * 1000).commit();
    }
}
