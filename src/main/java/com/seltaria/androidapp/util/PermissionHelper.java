/*
 * Builds the location-permission prompt. The constructor loads a default title and message from
 * resources, and setMessage can override the message in a chained call. showPermissionDialog
 * presents a ConfirmDialog whose confirm button leads through PermissionDialogListener to
 * openAppSettings.
 */
package com.seltaria.androidapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.view.ConfirmDialog;

public class PermissionHelper {

    private final String packagePrefix = "package:";
    /**
     * Package-visible so PermissionDialogListener can use it when the confirm button is pressed.
     */
    Context context;
    private String tipsTitle;
    private String message;

    public PermissionHelper(Context cx) {
        this.context = cx;
        this.tipsTitle = MyApp.getInstance().getString(R.string.tips);
        this.message = MyApp.getInstance().getString(R.string.default_location);
    }

    public PermissionHelper setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Asks for the location permissions with request code 10001, which the caller's
     * onRequestPermissionsResult handles.
     */
    public void requestPermission() {
        PermissionUtils.checkLocationPermission(context);
    }

    public void showPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(tipsTitle);
        dialog.setTexts(message, context.getString(R.string.not_now), context.getString(R.string.go_to_set));
        dialog.setConfirmListener(new PermissionDialogListener(this));
        dialog.show();
    }

    public void openAppSettings(Context context, String packageName) {
        try {
            String userInfo = BuildInfo.getInstance(context).getValue("USER");
            // When the USER value is present and differs from the compared literal, ignoring case,
            // the app's own details page opens; a null value or a match opens the general settings
            // screen.
            if (userInfo != null && !TextUtils.equals(userInfo.toLowerCase(), "huawei")) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Builds the details URI, e.g. package name a.b gives package:a.b.
                intent.setData(Uri.parse(packagePrefix + packageName));
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent("android.settings.SETTINGS"));
            }
        } catch (ActivityNotFoundException e) {
            // Falls back to the general settings screen if no activity handles the details intent.
            context.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }
}
