/*
 * Dialog click listener that opens the app settings through PermissionUtils.openAppSettings, with
 * the context given at construction, whichever button was pressed.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 设置对话框的点击监听
 *
 */
final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;

    SettingsDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(context);
    }
}
