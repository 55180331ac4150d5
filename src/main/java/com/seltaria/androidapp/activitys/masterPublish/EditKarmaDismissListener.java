package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.PopupWindow;

/**
 * Starts the hide animation when the popup is dismissed.
 */
class EditKarmaDismissListener implements PopupWindow.OnDismissListener {
    final EditPublishedKarmaProductActivity activity;

    EditKarmaDismissListener(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.startDirectionHideAnimation();
    }
}
