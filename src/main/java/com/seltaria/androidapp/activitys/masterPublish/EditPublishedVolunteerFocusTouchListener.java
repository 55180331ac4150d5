/*
 * Touch listener that gives the volunteer screen's richEditor focus when a finger lifts. It makes
 * the editor focusable in touch mode before requestFocus, because a view that is not focusable
 * refuses focus, and it reveals photoBottomLayout. The keyboard is then toggled through the input
 * method service rather than shown for a specific view, which is where it differs from the karma
 * screen's listener.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On finger-up, focuses the volunteer editor, shows the photo bar and toggles the soft keyboard.
 */
class EditPublishedVolunteerFocusTouchListener implements View.OnTouchListener {
    final EditPublishedVolunteerActivity activity;

    EditPublishedVolunteerFocusTouchListener(EditPublishedVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.richEditor.setFocusable(true);
            activity.richEditor.setFocusableInTouchMode(true);
            activity.richEditor.requestFocus();
            activity.richEditor.findFocus();
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling can close a keyboard that is already open, because it does not force the
            // keyboard to show.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns false so the editor still gets the event.
        return false;
    }
}
