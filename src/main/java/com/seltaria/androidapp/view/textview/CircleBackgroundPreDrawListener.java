/*
 * Sets the view's background once, on the first pre-draw pass, when its width and height are
 * known; the view's backgroundApplied flag stops later passes from doing it again.
 */
package com.seltaria.androidapp.view.textview;

import android.graphics.drawable.StateListDrawable;
import android.view.ViewTreeObserver;

class CircleBackgroundPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CircleBackgroundTextView view;

    CircleBackgroundPreDrawListener(CircleBackgroundTextView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (!view.backgroundApplied) {
            int radius;
            radius = view.getHeight() > view.getWidth() ? view.getHeight() : view.getWidth();
            StateListDrawable backgrounds = view.createCircleBackground(radius / 2, view.backgroundColor);
            view.setBackgroundDrawable(backgrounds);
            view.backgroundApplied = true;
            // False cancels this frame so the next one is drawn with the new background; every
            // later pass returns true and draws normally.
            return false;
        }
        return true;
    }
}
