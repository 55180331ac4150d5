/*
 * Touch listener that turns a finger-up on the karma screen into editing focus. It first makes
 * richTextEditor focusable in touch mode, because requestFocus fails on a view that is not
 * focusable. It then shows the photo bar and asks the input method service to show the keyboard
 * for whichever view now holds focus.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On finger-up, focuses the karma editor, shows the photo bar and the soft keyboard.
 */
class EditPublishedKarmaFocusTouchListener implements View.OnTouchListener {
    final EditPublishedKarmaProductActivity activity;

    EditPublishedKarmaFocusTouchListener(EditPublishedKarmaProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.richTextEditor.setFocusable(true);
            activity.richTextEditor.setFocusableInTouchMode(true);
            activity.richTextEditor.requestFocus();
            activity.richTextEditor.findFocus();
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT makes this a soft request rather than a forced one.
            imm.showSoftInput(activity.richTextEditor.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        // Returns false so the editor still receives the touch.
        return false;
    }
}
