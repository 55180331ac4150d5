/*
 * Scrolls MyMasterFriendActivity's list when the side-bar letter changes, jumping to the first
 * item of that letter's section.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imkit.mention.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final MyMasterFriendActivity activity;

    SideBarLetterListener(MyMasterFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // A position of -1 leaves the list where it is.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
