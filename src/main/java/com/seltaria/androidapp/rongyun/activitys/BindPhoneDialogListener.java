package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * Confirming the bind-phone dialog dismisses it and sends a code to activity.phone with type 2.
 */
class BindPhoneDialogListener implements ConfirmDialog.ConfirmListener {
    final IsBindPhoneActivity activity;

    BindPhoneDialogListener(IsBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.sendCaptcha(activity.phone, 2);
    }

}
