/*
 * Animation listener for the blessing screen that toggles the soft keyboard when the animation
 * ends; start and repeat do nothing.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class ToggleInputAnimationListener implements Animation.AnimationListener {
    final TempleBlessingActivity activity;

    ToggleInputAnimationListener(TempleBlessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // `toggleSoftInput` shows the keyboard if it is hidden and hides it if it is shown.
        // `HIDE_NOT_ALWAYS` leaves a keyboard the user opened explicitly in place.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
