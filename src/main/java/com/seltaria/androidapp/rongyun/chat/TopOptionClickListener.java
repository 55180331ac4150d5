package com.seltaria.androidapp.rongyun.chat;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;

class TopOptionClickListener implements OptionsPopupDialog.OnOptionsItemClickedListener {
    final ConversationBaseFragment owner;
    final UIConversation conversation;

    TopOptionClickListener(ConversationBaseFragment owner, UIConversation conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void onOptionsItemClicked(int which) {
        if (which == 0) {
            RongIM.getInstance().setConversationToTop(conversation.getConversationType(), conversation.getConversationTargetId(), !conversation.isTop(), new TopResultCallback(this));
        } else if (which == 1) {
            RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId(), (RongIMClient.ResultCallback) null);
        }
    }
}
