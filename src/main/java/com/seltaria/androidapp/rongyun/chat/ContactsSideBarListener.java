package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.mention.SideBar;

/**
 * Scrolls the contact list to the first friend under the touched side-bar letter.
 */
class ContactsSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final ContactsFragment contactsFragment;

    ContactsSideBarListener(ContactsFragment contactsFragment) {
        this.contactsFragment = contactsFragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character is used; an empty string would throw.
        int dir =contactsFragment.adapter.getPositionForSection(s.charAt(0));
        // -1 means no friend has that letter, so the list stays where it is.
        if (dir != -1) {
            contactsFragment.listView.setSelection(dir);
        }
    }
}
