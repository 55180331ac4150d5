/*
 * The permission groups are fixed arrays shared by the check/has pairs. A has call only reads,
 * while a check call may also start the system request, whose answer arrives later in the screen's
 * onRequestPermissionsResult. The settings helpers open the location settings or hand off to
 * PermissionHelper with this app's package name.
 */
package com.seltaria.androidapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. A check* call returns true when every permission of the group is
 * held; otherwise it asks for the group with request code 10001 (the code that the screens'
 * onRequestPermissionsResult handle) and returns false. A show* call explains a refusal in a
 * dialog that leads to the app's settings.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 10001;

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] VOICE = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list counts as all held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when held; otherwise asks for them (when context is an Activity) and returns false.
     */
    public static boolean requestIfMissing(Context context, String... permissions) {
        if (hasPermissions(context, permissions)) {
            return true;
        }
        // The request covers the whole group, including permissions already held; from a
        // non-Activity context nothing is asked and the caller just gets false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
        return false;
    }

    public static boolean checkStoragePermission(Context context) {
        return requestIfMissing(context, STORAGE);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context, STORAGE);
    }

    public static boolean checkCameraPermission(Context context) {
        // The camera group includes storage writing, so a granted camera permission alone still
        // gives false while storage is missing.
        return requestIfMissing(context, CAMERA);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermissions(context, CAMERA);
    }

    public static void requestVoicePermissions(Context context) {
        // The result is dropped; callers learn the outcome only through
        // onRequestPermissionsResult.
        requestIfMissing(context, VOICE);
    }

    public static boolean checkCallPermission(Context context) {
        return requestIfMissing(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean checkLocationPermission(Context context) {
        return requestIfMissing(context, LOCATION);
    }

    public static boolean checkReadContactsPermission(Context context) {
        return requestIfMissing(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean checkSendSmsPermission(Context context) {
        return requestIfMissing(context, Manifest.permission.SEND_SMS);
    }

    /**
     * Whether a location provider (GPS or network) is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on; a missing location service gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context) {
        // A new PermissionHelper is made on each call, bound to the given context.
        new PermissionHelper(context).openAppSettings(context, context.getPackageName());
    }

    /**
     * Tells why the feature needs the refused permission, with a button to the app's settings.
     */
    public static void showPermissionDenied(Context context, String message) {
        new PermissionHelper(context).setMessage(message).showPermissionDialog();
    }
}
