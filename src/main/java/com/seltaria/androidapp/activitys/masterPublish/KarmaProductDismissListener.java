/*
 * Starts the activity's arrow-hiding animation whenever the popup window this listener is attached
 * to closes, whatever caused the dismissal.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.PopupWindow;

class KarmaProductDismissListener implements PopupWindow.OnDismissListener {
    final EditKarmaProductActivity activity;

    KarmaProductDismissListener(EditKarmaProductActivity editKarmaProductActivity) {
        this.activity = editKarmaProductActivity;
    }

    @Override
    public void onDismiss() {
        activity.startHideArrowAnim();
    }
}
