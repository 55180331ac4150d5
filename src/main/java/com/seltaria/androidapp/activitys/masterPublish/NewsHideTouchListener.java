/*
 * Hides the photo bottom panel when a touch on the attached view ends, the reverse of
 * NewsShowTouchListener. Returning false lets the view process the touch normally.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class NewsHideTouchListener implements View.OnTouchListener {
    final EditNewsActivity activity;

    NewsHideTouchListener(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.photoBottomLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
