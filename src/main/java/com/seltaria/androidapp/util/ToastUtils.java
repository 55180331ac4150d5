package com.seltaria.androidapp.util;

import android.content.Context;

/**
 * A timed notice, shown as the app's warning snackbar.
 */
public class ToastUtils {

    public static void showToast(Context context, String content, double timeSeconds) {
        AppUtils.showWarningSnackbarTimed(context, content, timeSeconds);
    }
}
