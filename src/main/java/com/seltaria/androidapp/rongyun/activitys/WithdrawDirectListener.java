/*
 * Opens the password dialog on confirm; unlike the other confirm listener, it leaves the dialog
 * itself open.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class WithdrawDirectListener implements ConfirmDialog.ConfirmListener {

    final WalletProposeActivity activity;

    WithdrawDirectListener(WalletProposeActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        activity.showPasswordDialog();
    }

}
