package com.seltaria.androidapp.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Confirming marks the prompt as seen and sets next_time to 0 before remindIdentity runs.
 */
class OkPromptListener implements DialogInterface.OnClickListener {
    final DadeshuoFragment fragment;
    final SharedPreferences prefs;

    OkPromptListener(DadeshuoFragment dadeshuofragment, SharedPreferences sharedpreferences) {
        fragment = dadeshuofragment;
        prefs = sharedpreferences;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // There are two separate commits. Each one writes synchronously before the dialog is
        // dismissed.
        prefs.edit().putString("isFirst", "no").commit();
        prefs.edit().putLong("next_time", 0L).commit();
        dialoginterface.dismiss();
        fragment.remindIdentity();
    }
}
