/*
 * Ties the tab set to a ChatFragment: loadTabs takes both the fragments and the switcher from that
 * fragment's fields instead of using this instance.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.seltaria.androidapp.util.FragmentSwitcher;

/**
 * Adds the conversation and contacts tabs under the tags "conversation" and "contacts".
 */
class ChatTabSwitcher extends FragmentSwitcher {
    final ChatFragment chatFragment;

    ChatTabSwitcher(ChatFragment chatFragment, int containerViewId) {
        super(containerViewId);
        this.chatFragment = chatFragment;
    }

    @Override
    public void loadTabs() {
        // Both fragments must already be assigned on chatFragment when loadTabs runs, or null is
        // passed to addFragment.
        chatFragment.tabSwitcher.addFragment(chatFragment.conversationFragment,"conversation");
        chatFragment.tabSwitcher.addFragment(chatFragment.contactsFragment,"contacts");
    }
}
