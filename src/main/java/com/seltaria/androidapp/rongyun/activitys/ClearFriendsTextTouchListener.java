/*
 * Clears the friend search when a touch ends over the right-hand icon of the search field.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.MotionEvent;
import android.view.View;

class ClearFriendsTextTouchListener implements View.OnTouchListener {
    final SearchMoreFriendsActivity activity;

    ClearFriendsTextTouchListener(SearchMoreFriendsActivity searchMoreFriendsActivity) {
        this.activity = searchMoreFriendsActivity;
    }

    /**
     * Action 1 is ACTION_UP and drawable index 2 is the right icon. The hit zone is twice the
     * icon's width, so a right edge of 1000 and a 40-pixel icon accept raw X from 920.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touch released over the clear icon drawn at the right of the search field
        if (motionEvent.getAction() == 1 && motionEvent.getRawX() >= this.activity.searchEditText.getRight() - this.activity.searchEditText.getCompoundDrawables()[2].getBounds().width() * 2) {
            this.activity.queryFriendsFromDb("");
            this.activity.searchEditText.setText("");
            return true;
        }
        return false;
    }
}
