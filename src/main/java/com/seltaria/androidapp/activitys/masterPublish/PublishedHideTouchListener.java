/*
 * Hides the photo title bar when a touch on the attached view ends, the reverse of
 * PublishedShowTouchListener. Returning false leaves the touch to the view.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class PublishedHideTouchListener implements View.OnTouchListener {
    final EditNewsPublishedActivity activity;

    PublishedHideTouchListener(EditNewsPublishedActivity editNewsPublishedActivity) {
        this.activity = editNewsPublishedActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.photoTitleLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
