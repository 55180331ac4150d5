/*
 * Shows the photo bottom panel when a touch on the attached view ends. Returning false leaves the
 * event unconsumed, so the view still handles the touch itself.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class KarmaProductTouchListener implements View.OnTouchListener {
    final EditKarmaProductActivity activity;

    KarmaProductTouchListener(EditKarmaProductActivity editKarmaProductActivity) {
        this.activity = editKarmaProductActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
