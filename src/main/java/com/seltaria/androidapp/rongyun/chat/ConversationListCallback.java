/*
 * Receives the RongIMClient conversation-list result and passes it to the fragment's handler as
 * message 1, with the history callback attached as the message object. The list is stored on the
 * fragment before sending so the handler can read it. Errors go directly to the callback's
 * onError.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.os.Message;

import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

//List<Conversation> conversations;来自于回调
class ConversationListCallback extends RongIMClient.ResultCallback {
    final ConversationListFragment owner;
    final IHistoryDataResultCallback callback;

    public ConversationListCallback(ConversationListFragment conversationListFragment,IHistoryDataResultCallback callback) {
        this.owner = conversationListFragment;
        this.callback=callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to a list of conversations, so any other result type would throw
        // ClassCastException here.
        deliverResult((List<Conversation>) result);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        if (callback != null) {
            callback.onError();
        }
    }
    public void deliverResult(List<Conversation> data) {
        // Without a callback, neither the list nor a message is stored, so nothing reaches the
        // list view.
        if (callback != null) {
            // This must be assigned before the message is sent, because ConversationHandler reads
            // owner.conversations when message 1 runs.
            owner.conversations = data;
            Message message = owner.handler.obtainMessage();
            message.obj =callback;
            message.what = 1;
            owner.handler.sendMessage(message);
        }
    }
}
