/*
 * Prepares the karma product activity's rich editor for input when a touch on it ends. The editor
 * is made focusable and focused, the image-insert bar is shown, and the keyboard is requested for
 * the focused view. Returning false lets the touched view go on handling the event.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditKarmaTouchListener implements View.OnTouchListener{
    @SuppressWarnings("unused")
    private final EditKarmaProductActivity reference;
    EditKarmaTouchListener(EditKarmaProductActivity activity) {
        reference = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //当触屏到富文本编辑器的时候
        if (event.getAction() == MotionEvent.ACTION_UP) {
            reference.richEditor.setFocusable(true);//确保富文本编辑器获得焦点
            // Without touch-mode focusability, requestFocus has no effect while the device is in
            // touch mode.
            reference.richEditor.setFocusableInTouchMode(true);
            reference.richEditor.requestFocus();
            reference.richEditor.findFocus();
            reference.photoBottomLayout.setVisibility(View.VISIBLE);//跳出插入图片的布局
            InputMethodManager imm = (InputMethodManager) reference.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested for the view that holds focus after requestFocus, and
            // SHOW_IMPLICIT marks the request as not made explicitly by the user.
            imm.showSoftInput(reference.richEditor.findFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }
}
