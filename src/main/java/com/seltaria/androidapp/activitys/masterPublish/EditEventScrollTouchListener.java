/*
 * Touch listener that shows EditEventActivity's photoBottomLayout each time a touch ends. It
 * returns false so the touched view still handles the gesture, such as a scroll.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

class EditEventScrollTouchListener implements View.OnTouchListener {

    final EditEventActivity activity;

    EditEventScrollTouchListener(EditEventActivity activity) {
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
