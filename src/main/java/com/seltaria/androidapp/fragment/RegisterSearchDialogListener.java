/*
 * Confirm listener for a ConfirmDialog opened from MineFragment. Confirming closes the dialog and
 * starts TempleRegisterSearchActivity from the fragment, using the fragment's activity as the
 * context.
 */
package com.seltaria.androidapp.fragment;

import android.app.Dialog;
import android.content.Intent;

import com.seltaria.androidapp.activitys.masterAuthentic.TempleRegisterSearchActivity;
import com.seltaria.androidapp.view.ConfirmDialog;

class RegisterSearchDialogListener implements ConfirmDialog.ConfirmListener {
    final MineFragment fragment;

    RegisterSearchDialogListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        Intent searchIntent = new Intent(fragment.activity, TempleRegisterSearchActivity.class);
        fragment.startActivity(searchIntent);
    }
}
