package com.seltaria.androidapp.rongyun.chat;

import android.view.View;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class DiscussionCreateCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;
    final String targetId;
    final Event.CreateDiscussionEvent discussionEvent;

    DiscussionCreateCallback(ConversationBaseFragment owner, String targetId, Event.CreateDiscussionEvent discussionEvent) {
        this.owner = owner;
        this.targetId = targetId;
        this.discussionEvent = discussionEvent;
    }

    @Override
    public void onSuccess(Object result) {
        handleDiscussionConversation((Conversation) result);
    }

    public void handleDiscussionConversation(Conversation rmc) {
        if (rmc != null) {
            int index;
            if (owner.isGatheredType(Conversation.ConversationType.DISCUSSION)) {
                index = owner.conversationAdapter.indexOfType(Conversation.ConversationType.DISCUSSION);
            } else {
                index = owner.conversationAdapter.indexOf(Conversation.ConversationType.DISCUSSION, targetId);
            }
            rmc.setConversationTitle(discussionEvent.getDiscussionName());
            if (index < 0) {
                final UIConversation conversation = UIConversation.obtain(rmc, owner.isGatheredType(Conversation.ConversationType.DISCUSSION));
                int newIndex = owner.findInsertPosition(conversation);
                owner.conversationAdapter.add(conversation, newIndex);
                owner.conversationAdapter.notifyDataSetChanged();
            } else {
                final UIConversation newConversation = (UIConversation) owner.conversationAdapter.getItem(index);
                newConversation.updateConversation(rmc, owner.isGatheredType(Conversation.ConversationType.DISCUSSION));
                final View visible = owner.getVisibleRow(index - owner.listView.getFirstVisiblePosition());
                owner.conversationAdapter.getView(index, visible, owner.listView);
            }
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
