/*
 * Carries the diagnostic text built by AboutAppActivity to the confirm button of the send prompt;
 * on confirm, that same text goes to uploadDiagnoseInfo.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

class AboutAppSendDiagnoseListener implements ConfirmDialog.ConfirmListener {

    private final AboutAppActivity activity;
    /**
     * Captured at construction, so later changes in the activity do not reach this listener.
     */
    private final String text;

    AboutAppSendDiagnoseListener(AboutAppActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is closed before the upload starts, so it is not left open while the
        // diagnostic text is sent.
        dialog.dismiss();
        this.activity.uploadDiagnoseInfo(text);
    }
}
