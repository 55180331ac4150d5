package com.seltaria.androidapp.rongyun.chat;

import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class DraftCallback extends RongIMClient.ResultCallback {
    final ConversationBaseFragment owner;
    final int position;
    final Event.DraftEvent draftEvent;
    final boolean isTop;

    DraftCallback(ConversationBaseFragment owner, int position, Event.DraftEvent draftEvent, boolean isTop) {
        this.owner = owner;
        this.position = position;
        this.draftEvent = draftEvent;
        this.isTop = isTop;
    }

    @Override
    public void onSuccess(Object result) {
        handleDraftConversation((Conversation) result);
    }

    public void handleDraftConversation(Conversation rmc) {
        if (rmc != null) {
            if (position < 0) {
                if (!TextUtils.isEmpty(draftEvent.getContent())) {
                    final UIConversation conversation = UIConversation.obtain(rmc, isTop);
                    int newIndex = owner.findInsertPosition(conversation);
                    owner.conversationAdapter.add(conversation, newIndex);
                    owner.conversationAdapter.notifyDataSetChanged();
                }
            } else {
                final UIConversation oldConversation = (UIConversation) owner.conversationAdapter.getItem(position);
                if ((TextUtils.isEmpty(draftEvent.getContent()) && !TextUtils.isEmpty(oldConversation.getDraft())
                        || (!TextUtils.isEmpty(draftEvent.getContent()) && TextUtils.isEmpty(oldConversation.getDraft())))
                        || (!TextUtils.isEmpty(draftEvent.getContent()) && !TextUtils.isEmpty(oldConversation.getDraft()) && !draftEvent.getContent().equals(oldConversation.getDraft()))) {
                    oldConversation.updateConversation(rmc, isTop);
                    final View visible = owner.getVisibleRow(position - owner.listView.getFirstVisiblePosition());
                    owner.conversationAdapter.getView(position, visible, owner.listView);
                }
            }
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
