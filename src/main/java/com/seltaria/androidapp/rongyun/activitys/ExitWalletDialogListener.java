/*
 * On confirming WalletProposeActivity's exit dialog, dismisses the dialog, hides the soft keyboard
 * and finishes the activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.view.MessageDialog;

class ExitWalletDialogListener implements MessageDialog.DialogActionListener {

    final WalletProposeActivity activity;

    ExitWalletDialogListener(WalletProposeActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        // The keyboard is hidden while the activity is still alive, before finish() tears it down.
        KeyboardUtils.hideSoftInputFromActivity(activity);
        activity.finish();
    }
}
