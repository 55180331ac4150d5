/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package com.seltaria.androidapp.util;

import android.content.DialogInterface;

/**
 * 对话框点击消失
 *
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
