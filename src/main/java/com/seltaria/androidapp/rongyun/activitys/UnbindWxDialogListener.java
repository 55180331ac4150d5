/*
 * Confirming the unbind dialog dismisses it, then passes the text of the jiebind_wx string
 * resource to IsBindWxActivity.unbind.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.view.ConfirmDialog;

class UnbindWxDialogListener implements ConfirmDialog.ConfirmListener {
    final IsBindWxActivity activity;

    UnbindWxDialogListener(IsBindWxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.unbind(activity.getString(R.string.jiebind_wx));
    }
}
