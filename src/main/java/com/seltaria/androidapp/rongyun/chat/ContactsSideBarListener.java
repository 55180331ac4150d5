/*
 * Moves the contacts list to the first friend under the touched side-bar letter, looked up through
 * the fragment's adapter using only the letter's first character. A position of -1 means no friend
 * under that letter, and the list stays put.
 */
package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.mention.SideBar;

class ContactsSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final ContactsFragment contactsFragment;

    ContactsSideBarListener(ContactsFragment contactsFragment) {
        this.contactsFragment = contactsFragment;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int position =contactsFragment.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            contactsFragment.listView.setSelection(position);
        }
    }
}
