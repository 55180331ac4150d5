/*
 * On confirm, closes the dialog and then unbinds using the activity's bindType, read when the
 * button is pressed rather than when the listener was built.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class UnbindForeignDialogListener implements ConfirmDialog.ConfirmListener {
    private final IsBindForeignActivity activity;

    UnbindForeignDialogListener(IsBindForeignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.cancelBind(activity.bindType);
    }
}
