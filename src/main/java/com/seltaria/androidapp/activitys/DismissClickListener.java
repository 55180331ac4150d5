/*
 * Closes a dialog when any of its buttons is pressed, whatever `which` index arrives, and keeps a
 * reference to the about-app activity that created it.
 */
package com.seltaria.androidapp.activitys;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final AboutAppActivity activity;

    DismissClickListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
