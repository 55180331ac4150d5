/*
 * Turns a finger lifted near the right end of ChatSearchActivity's search field into a clear
 * action.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.MotionEvent;
import android.view.View;

class ClearButtonTouchListener implements View.OnTouchListener{
    final ChatSearchActivity chatSearchActivity;
    ClearButtonTouchListener(ChatSearchActivity activity){
        chatSearchActivity=activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right drawable, and the hit zone is twice its
            // width back from the field's right edge. Example: right 1000 and a drawable 40 wide
            // give a zone where raw x is 920 or more.
            if(event.getRawX() >= (chatSearchActivity.searchInput.getRight() - chatSearchActivity.searchInput.getCompoundDrawables()[2].getBounds().width()*2)){
                //清除输入框文字
                chatSearchActivity.search("");
                chatSearchActivity.searchInput.setText("");
                chatSearchActivity.searchInput.clearFocus();
                result = true;
            }
        }
        return result;
    }
}
