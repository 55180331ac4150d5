/*
 * Reveals photoBottomLayout on the volunteer screen whenever a touch ends, without checking which
 * view was touched. Focus and the keyboard are left to EditPublishedVolunteerFocusTouchListener.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo bar on finger-up, and returns false so the touch still reaches the view.
 */
class EditPublishedVolunteerTouchListener implements View.OnTouchListener {
    final EditPublishedVolunteerActivity activity;

    EditPublishedVolunteerTouchListener(EditPublishedVolunteerActivity activity) {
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
