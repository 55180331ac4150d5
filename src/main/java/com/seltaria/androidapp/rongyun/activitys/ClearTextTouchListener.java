/*
 * Touch listener for the search field that clears its text and focus when a finger lifts near the
 * right end of the field, where the clear icon sits.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener  implements View.OnTouchListener {
    final SearchMoreChattingRecordsActivity activity;

    ClearTextTouchListener(SearchMoreChattingRecordsActivity activity) {this.activity = activity;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone runs from the field's right edge back by twice the width of the right
            // compound drawable (index 2); e.g. right 1000 and icon width 40 accept any raw x from
            // 960.
            if (event.getRawX() >= (activity.searchEditText.getRight() - activity.searchEditText.getCompoundDrawables()[2].getBounds().width() * 2)) {
                activity.searchEditText.setText("");
                activity.searchEditText.clearFocus();
                return true;
            }
        }
        // Returning false lets all other touches reach the field's normal editing behaviour.
        return false;
    }
}
