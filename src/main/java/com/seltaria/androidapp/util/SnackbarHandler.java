/*
 * Handles the delayed message queued by AppUtils.sendDelayedDismiss: code 1000 dismisses the
 * shared snackbar if one exists, and other codes are ignored.
 */
package com.seltaria.androidapp.util;

import android.os.Handler;
import android.os.Message;

final class SnackbarHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                if (AppUtils.snackbar != null) {
                    AppUtils.snackbar.dismiss();
                }
                break;
        }
    }
}
