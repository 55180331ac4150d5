/*
 * Clears and unfocuses the group search field when a touch ends over its right-hand icon.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.MotionEvent;
import android.view.View;

class ClearGroupsTextTouchListener implements View.OnTouchListener {
    final SearchMoreGroupActivity activity;

    ClearGroupsTextTouchListener(SearchMoreGroupActivity searchMoreGroupActivity) {
        this.activity = searchMoreGroupActivity;
    }

    /**
     * Uses the same rule as the friend field: action 1 is ACTION_UP and index 2 is the right
     * drawable, so a right edge of 800 and a 30-pixel icon accept raw X from 740. Any other touch
     * returns false and reaches the field.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touch released over the clear icon drawn at the right of the search field
        if (motionEvent.getAction() == 1 && motionEvent.getRawX() >= this.activity.searchEdit.getRight() - this.activity.searchEdit.getCompoundDrawables()[2].getBounds().width() * 2) {
            this.activity.searchEdit.setText("");
            this.activity.searchEdit.clearFocus();
            return true;
        }
        return false;
    }
}
