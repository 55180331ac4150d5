/*
 * Shows the photo bottom panel when a touch on the attached view ends, the reverse of
 * NewsHideTouchListener. Returning false leaves the event for the view's own handling.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class NewsShowTouchListener implements View.OnTouchListener {
    final EditNewsActivity activity;

    NewsShowTouchListener(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
