package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;

class RemoveOptionClickListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final ConversationBaseFragment owner;
    final UIConversation conversation;

    RemoveOptionClickListener(ConversationBaseFragment owner, UIConversation conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        RongIM.getInstance().getConversationList(new RemoveAllCallback(this), conversation.getConversationType());
        int start = owner.conversationAdapter.indexOfType(conversation.getConversationType());
        owner.conversationAdapter.remove(start);
        owner.conversationAdapter.notifyDataSetChanged();
    }
}
