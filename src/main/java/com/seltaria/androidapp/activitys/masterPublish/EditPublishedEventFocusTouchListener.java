/*
 * Works as a touch listener. On finger-up it makes richEditor focusable and focuses it, reveals
 * photoBottomLayout, and asks the input method to show the keyboard for the focused view.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On finger-up, gives the editor focus, shows the photo bar and the soft keyboard.
 */
class EditPublishedEventFocusTouchListener implements View.OnTouchListener {
    final EditPublishedEventActivity activity;

    EditPublishedEventFocusTouchListener(EditPublishedEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move events pass through untouched, so the work happens once per gesture, on
        // release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both focusable flags are set before requestFocus, because a view that is not
            // focusable refuses focus.
            activity.richEditor.setFocusable(true);
            activity.richEditor.setFocusableInTouchMode(true);
            activity.richEditor.requestFocus();
            activity.richEditor.findFocus();
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a soft request, which the system may decline.
            imm.showSoftInput(activity.richEditor.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        // Returns false so the view still handles the touch itself, for example to place the
        // cursor.
        return false;
    }
}
