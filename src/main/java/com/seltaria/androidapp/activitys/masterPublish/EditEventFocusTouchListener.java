package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On finger-up, gives the editor focus, shows the photo bar and toggles the soft keyboard.
 */
class EditEventFocusTouchListener implements View.OnTouchListener {
    final EditPublishedEventActivity activity;

    EditEventFocusTouchListener(EditPublishedEventActivity activity) {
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
            // This toggles the keyboard rather than forcing it to show, so a keyboard that is
            // already open may close.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns false so the view still handles the touch itself, for example to place the
        // cursor.
        return false;
    }
}
