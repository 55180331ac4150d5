/*
 * Gates info-level logcat output behind static switches. Every flag starts false, so nothing is
 * logged until loggingEnabled is set, and each message gets a "--> " prefix.
 */
package com.seltaria.androidapp.util;

import android.util.Log;

public class Logger {
    public static boolean loggingEnabled = false;
    public static boolean reportingEnabled = false;
    public static boolean traceEnabled = false;

    public static void logWithTag(String TAG, String text) {
        if (loggingEnabled) {
            Log.i(TAG, "--> " + text);
        }
    }

    public static void logInfo(String message) {
        if (loggingEnabled) {
            Log.i("Frame", "--> " + message);
        }
    }
}
