/*
 * Confirm action of the permission dialog: it dismisses the dialog, then opens the system settings
 * for the owner context's own package through PermissionHelper.openAppSettings.
 */
package com.seltaria.androidapp.util;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class PermissionDialogListener implements ConfirmDialog.ConfirmListener {
    final PermissionHelper owner;

    PermissionDialogListener(PermissionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        this.owner.openAppSettings(this.owner.context, this.owner.context.getPackageName());
    }
}
