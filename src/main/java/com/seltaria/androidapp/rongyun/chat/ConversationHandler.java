/*
 * Loads conversations into the list in two steps. Message 1 adds at most pageSize conversations
 * from owner.conversations and refreshes the adapter. When the list is at least a page long, it
 * also queues message 2 after 100 ms to add the rest. All state comes from the owning
 * ConversationListFragment, so conversations and pageSize must be set before message 1 is handled.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.os.Handler;
import android.os.Message;

import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 为了实现分页更新数据 自己写了handler对象
 */
class ConversationHandler extends Handler {
    final ConversationListFragment owner;

    ConversationHandler(ConversationListFragment conversationListFragment) {
        this.owner = conversationListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://初始化加载一页即可
                // msg.obj holds the history callback that ConversationListCallback.deliverResult
                // attached to message 1.
                IHistoryDataResultCallback<List<Conversation>> callback = (IHistoryDataResultCallback<List<Conversation>>) msg.obj;
                if (owner.conversations != null && owner.conversations.size() != 0) {
                    // With pageSize 10, a list of 7 is added at once and no second message is
                    // sent. A list of 25 adds 10 now, and message 2 adds the remaining 15.
                    if (owner.conversations.size() < owner.pageSize) {
                        owner.addConversations(owner.conversations);
                        owner.adapter.notifyDataSetChanged();
                    } else {
                        owner.addConversations(owner.conversations.subList(0, owner.pageSize));//初始化加载一页即可
                        owner.adapter.notifyDataSetChanged();
                        owner.handler.sendEmptyMessageDelayed(2, 100);
                    }
                } else {
                    // Only a null or empty result goes back through the callback. Non-empty
                    // results go straight into the adapter instead.
                    callback.onResult(owner.conversations);
                }
                break;
            case 2://继续更新列表所有数据
                // Starting at pageSize, the first index after the first page, means no
                // conversation is added twice. Message 1 sends this message only after checking
                // that the list is at least pageSize long.
                owner.addConversations(owner.conversations.subList(owner.pageSize, owner.conversations.size()));
                owner.adapter.notifyDataSetChanged();
                break;
        }
    }
}
