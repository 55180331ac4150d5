/*
 * Confirm handler for the notice dialog. It dismisses the dialog first, then passes the current
 * text of the activity's notice field to updateNotice.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class NoticeDialogListener implements ConfirmDialog.ConfirmListener {
    final GroupNoticeActivity activity;

    NoticeDialogListener(GroupNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.updateNotice(activity.noticeEdit.getText().toString());
    }
}
