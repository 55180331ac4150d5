/*
 * Confirming the withdrawal dialog in WalletProposeActivity closes it and then opens the password
 * dialog.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class WithdrawConfirmDialogListener implements ConfirmDialog.ConfirmListener {

    final WalletProposeActivity activity;

    WithdrawConfirmDialogListener(WalletProposeActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.showPasswordDialog();
    }
}
