/*
 * Readies the event activity's rich editor for typing when a touch on it ends, and reveals the
 * photo bottom layout. Returning false leaves the event unconsumed, so the view's own touch
 * handling still runs.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditEventTouchListener implements View.OnTouchListener {

    final EditEventActivity activity;

    EditEventTouchListener(EditEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // on release: focus the editor, show the bottom bar and the soft keyboard
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Focusability in touch mode is set first because requestFocus does not take effect on
            // a view that is not focusable in touch mode while the device is in touch mode.
            activity.richEditor.setFocusable(true);
            activity.richEditor.setFocusableInTouchMode(true);
            activity.richEditor.requestFocus();
            activity.richEditor.findFocus();
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested for whichever view holds focus after requestFocus, and
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            imm.showSoftInput(activity.richEditor.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }
}
