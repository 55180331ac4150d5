/*
 * Scrolls the friend list to the section for the letter touched on the side bar, using the
 * letter's first character. A position of -1 means the adapter has no such section, and the list
 * stays where it is.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imkit.mention.SideBar;

class LetterTouchListener implements SideBar.OnTouchingLetterChangedListener {
    final SelectFriendsActivity activity;

    LetterTouchListener(SelectFriendsActivity selectFriendsActivity) {
        this.activity = selectFriendsActivity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int positionForSection = this.activity.friendAdapter.getPositionForSection(letter.charAt(0));
        if (positionForSection != -1) {
            this.activity.friendListView.setSelection(positionForSection);
        }
    }
}
