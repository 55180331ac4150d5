/*
 * When a touch on the attached view ends, makes the news content editor focusable and gives it
 * focus. It then shows the photo bottom panel and asks the input method to show the soft keyboard.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewsEditTouchListener implements View.OnTouchListener {
    final EditNewsActivity activity;

    NewsEditTouchListener(EditNewsActivity editNewsActivity) {
        this.activity = editNewsActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both focusable flags are set before requestFocus, because in touch mode a view that
            // is not focusable in touch mode refuses focus.
            activity.contentEditor.setFocusable(true);
            activity.contentEditor.setFocusableInTouchMode(true);
            activity.contentEditor.requestFocus();
            activity.contentEditor.findFocus();
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.contentEditor.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        // Returning false lets the editor go on handling the same touch, such as placing the
        // cursor.
        return false;
    }
}
