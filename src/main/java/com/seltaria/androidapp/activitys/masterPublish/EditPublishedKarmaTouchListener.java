/*
 * Reveals photoBottomLayout on the karma screen each time the last finger lifts, whether the
 * gesture was a tap or a drag, because only the action is checked. It leaves focus and the
 * keyboard alone, unlike EditPublishedKarmaFocusTouchListener.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo bar on finger-up while leaving the touch unconsumed.
 */
class EditPublishedKarmaTouchListener implements View.OnTouchListener {
    final EditPublishedKarmaProductActivity activity;

    EditPublishedKarmaTouchListener(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
