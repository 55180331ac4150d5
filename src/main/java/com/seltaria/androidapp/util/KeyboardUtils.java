/*
 * Static helpers that show or hide the soft keyboard through the InputMethodManager taken from the
 * application context. Showing uses SHOW_FORCED; hideSoftInput hides with flag 0, while
 * hideSoftInputFromActivity uses HIDE_NOT_ALWAYS, which leaves a keyboard shown with SHOW_FORCED
 * open, so only hideSoftInput closes one opened by showSoftInput.
 */
package com.seltaria.androidapp.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * 显示软键盘
     */
    public static void showSoftInput(EditText edit, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput returns false when the request is not accepted, for example when edit is
        // not the focused view.
        if (!imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED)) {
            // Toggling when showSoftInput was refused makes the keyboard appear even if the view
            // has not taken focus yet.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(EditText edit, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // edit's window token picks the window; flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputFromActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View curView = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the method returns
        // without action.
        if (imm == null || curView == null) {
            return;
        }
        imm.hideSoftInputFromWindow(curView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
