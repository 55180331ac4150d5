/*
 * Turns RongIM typing-status events for the open conversation into handler messages. It sends
 * message 1 when the first status is text typing, 2 when it is voice, and 0 when the status
 * collection is empty. Events for other conversations are ignored.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;

class TypingStatusChangeListener implements RongIMClient.TypingStatusListener {

    final SingleChatActivity activity;

    TypingStatusChangeListener(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void onTypingStatusChanged(Conversation.ConversationType type, String s, Collection<TypingStatus> collection) {
        if (type.equals(activity.conversationType) && s.equals(activity.targetId)) {
            int count = collection.size();
            if (count > 0) {
                Iterator iterator = collection.iterator();
                // Only the first status in the collection is examined; others are ignored.
                TypingStatus status = (TypingStatus) iterator.next();
                String objectName = status.getTypingContentType();

                // The object names compared against come from the MessageTag annotations on the
                // text and voice message classes.
                MessageTag text = TextMessage.class.getAnnotation(MessageTag.class);
                MessageTag voice = VoiceMessage.class.getAnnotation(MessageTag.class);

                if (objectName.equals(text.value())) {
                    activity.handler.sendEmptyMessage(1);
                } else if (objectName.equals(voice.value())) {
                    activity.handler.sendEmptyMessage(2);
                }
            } else {
                // Message 0 makes the handler reload the conversation's messages.
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
