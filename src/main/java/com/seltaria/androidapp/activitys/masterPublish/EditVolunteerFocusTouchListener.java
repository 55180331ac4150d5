/*
 * Focuses the volunteer activity's rich editor and shows the photo bottom layout when a touch
 * ends. It returns false so the touched view still handles the event.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 编辑义工：触摸编辑器时获取焦点并弹出键盘
 */
class EditVolunteerFocusTouchListener implements View.OnTouchListener {
    final EditVolunteerActivity activity;
    EditVolunteerFocusTouchListener(EditVolunteerActivity activity){
    this.activity=activity;
}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP){
            // requestFocus only takes effect in touch mode once the editor is focusable in touch
            // mode, so these two setters must come first.
            activity.richEditor.setFocusable(true);
            activity.richEditor.setFocusableInTouchMode(true);
            activity.richEditor.requestFocus();
            activity.richEditor.findFocus();
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than asking to show it for
            // a particular view, so a release while the keyboard is already up can hide it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
}
