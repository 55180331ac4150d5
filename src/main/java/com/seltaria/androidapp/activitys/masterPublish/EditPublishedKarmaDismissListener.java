/*
 * Popup dismiss listener for the karma editing screen: every dismissal, however it is triggered,
 * calls the activity's startDirectionHideAnimation.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.PopupWindow;

/**
 * Starts the hide animation when the popup is dismissed.
 */
class EditPublishedKarmaDismissListener implements PopupWindow.OnDismissListener {
    final EditPublishedKarmaProductActivity activity;

    EditPublishedKarmaDismissListener(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.startDirectionHideAnimation();
    }
}
