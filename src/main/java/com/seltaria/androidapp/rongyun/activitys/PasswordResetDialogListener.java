/*
 * Confirm handler for the dialog that restarts password entry. It dismisses the dialog and returns
 * the screen to the first step: it clears the grid, restores the set_payment_pwd_to_verify prompt,
 * hides the finish button and sets firstStepDone to false.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.view.MessageDialog;

class PasswordResetDialogListener implements MessageDialog.DialogActionListener {
    final SetPasswordActivity activity;

    PasswordResetDialogListener(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        this.activity.passwordView.clearPassword();
        this.activity.tipsText.setText(this.activity.getString(R.string.set_payment_pwd_to_verify));
        this.activity.finishButton.setVisibility(View.GONE);
        this.activity.firstStepDone = false;
    }
}
