/*
 * Touch listener for the event editing screen that reacts only to ACTION_UP, making the activity's
 * photoBottomLayout visible. Down and move events fall through with no effect, so the bar appears
 * once per finished gesture, when the last finger lifts, whether it was a tap or a drag.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo bar on finger-up without consuming the touch event.
 */
class EditPublishedEventTouchListener implements View.OnTouchListener {
    final EditPublishedEventActivity activity;

    EditPublishedEventTouchListener(EditPublishedEventActivity activity) {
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
