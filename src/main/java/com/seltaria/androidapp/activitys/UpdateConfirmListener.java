package com.seltaria.androidapp.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltaria.androidapp.service.UpdateService;

/**
 * Starts the update download service and shows the progress dialog.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    UpdateConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent updateIntent = new Intent(activity, UpdateService.class);
        // The service reads these extras to name the download and to know which screen started it.
        // <app_name>.apk is the file that MainActivity's install button opens.
        updateIntent.putExtra("app_name", "myapp");
        updateIntent.putExtra("activityClass", "main");
        activity.startService(updateIntent);
        activity.showProgressDialog();
    }
}
