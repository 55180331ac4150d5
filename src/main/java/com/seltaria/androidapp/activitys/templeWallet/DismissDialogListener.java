/*
 * Confirm handler for a MessageDialog that simply dismisses the dialog passed in, holding the
 * wallet activity given at construction.
 */
package com.seltaria.androidapp.activitys.templeWallet;

import android.app.Dialog;

import com.seltaria.androidapp.view.MessageDialog;

class DismissDialogListener implements MessageDialog.DialogActionListener
{
    final TempleWalletActivity activity;

    DismissDialogListener(TempleWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
