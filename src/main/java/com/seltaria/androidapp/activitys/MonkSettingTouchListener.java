/*
 * Lets a touched view keep its gesture inside a scrolling parent. On press and move it asks the
 * parent not to intercept touch events, and on release it allows interception again.
 */
package com.seltaria.androidapp.activitys;

import android.view.MotionEvent;
import android.view.View;

class MonkSettingTouchListener implements View.OnTouchListener {

    final MonkSettingActivity activity;

    MonkSettingTouchListener(MonkSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
