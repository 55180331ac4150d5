/*
 * Carries out the delete for one row once the user confirms the dialog, and records whether the
 * deleted address was the owner's default.
 */
package com.seltaria.androidapp.adapter;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class DeleteAddressConfirmListener implements ConfirmDialog.ConfirmListener {
    final AddressAdapter adapter;
    final int position;

    DeleteAddressConfirmListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        adapter.removeAddress(position);
        // Deleting the default address counts as a change of the default.
        if (!adapter.defaultChanged) {
            // The delete tap stored addressId before the dialog opened, so it names the address
            // just removed.
            if (adapter.addressId.equals(adapter.defaultAddressId)) {
                adapter.defaultChanged = true;
            }
        }
    }
}
