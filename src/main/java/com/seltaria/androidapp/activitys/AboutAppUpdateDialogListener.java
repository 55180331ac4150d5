/*
 * When the user confirms the update dialog, this starts UpdateService with a file name and a
 * screen tag as intent extras, then shows the activity's progress dialog.
 */
package com.seltaria.androidapp.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltaria.androidapp.service.UpdateService;

class AboutAppUpdateDialogListener implements DialogInterface.OnClickListener {
    final AboutAppActivity activity;

    AboutAppUpdateDialogListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent apkIntent = new Intent(activity, UpdateService.class);
        // The service saves <app_name>.apk, the file that the screen's install button opens.
        apkIntent.putExtra("app_name", "app_update");
        apkIntent.putExtra("activityClass", "about");
        // startService returns at once, so the progress dialog below appears while the service is
        // still running.
        activity.startService(apkIntent);
        activity.showProgressDialog();
    }
}
