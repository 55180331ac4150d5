package com.seltaria.androidapp.util;

import android.content.Context;

/**
 * Actions of the app's small dialogs.
 */
public class DialogUtils {

    /**
     * Opens this app's settings page.
     */
    public static void openSettings(Context context) {
        PermissionUtils.openAppSettings(context);
    }
}
