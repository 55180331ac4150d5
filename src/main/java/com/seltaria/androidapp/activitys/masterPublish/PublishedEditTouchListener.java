/*
 * On touch release, makes the rich editor focusable and focused, shows the photo title bar and
 * requests the soft keyboard. This mirrors NewsEditTouchListener for EditNewsPublishedActivity.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PublishedEditTouchListener implements View.OnTouchListener {
    final EditNewsPublishedActivity activity;

    PublishedEditTouchListener(EditNewsPublishedActivity editNewsPublishedActivity) {
        this.activity = editNewsPublishedActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both focusable flags must be set before requestFocus, or the request fails while the
            // device is in touch mode.
            activity.richEditor.setFocusable(true);
            activity.richEditor.setFocusableInTouchMode(true);
            activity.richEditor.requestFocus();
            activity.richEditor.findFocus();
            activity.photoTitleLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested for whichever view holds focus inside richEditor.
            // findFocus returns null if no view there has focus.
            imm.showSoftInput(activity.richEditor.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }
}
