/*
 * Drives MainActivity's download progress UI through its static dialog and layout. Message 100
 * carries a percent in arg1: below 100 it updates the bar, and 100 or more closes the dialog and
 * shows upload_ll.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UpdateProgressHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // Messages that arrive while no dialog exists are dropped, and other what values
                // are ignored.
                if (MainActivity.pd != null) {
                    int percent = msg.arg1;
                    if (percent < 100) {
                        MainActivity.pd.setProgress(percent);
                    } else {
                        MainActivity.pd.dismiss();
                        MainActivity.upload_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
