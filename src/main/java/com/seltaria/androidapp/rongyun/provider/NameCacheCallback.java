package com.seltaria.androidapp.rongyun.provider;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 获取会话列表的回调，用于预先填充会话昵称缓存
 */
class NameCacheCallback extends RongIMClient.ResultCallback {
    /**
     * Writes directly into the provider's cache; this callback has no synchronization of its own.
     */
    final ConversationListProvider provider;


    NameCacheCallback(ConversationListProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: the result is assumed to be a list of Conversation.
        this.updateNameCache((List) result);
    }


    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    /**
     * 更新会话昵称缓存
     */
    public void updateNameCache(List<Conversation> conversationList) {
        // Null or empty results leave the cache unchanged.
        if (conversationList == null || conversationList.size() == 0) {
            return;
        }
        for (Conversation conversation : conversationList) {
            String targetId = conversation.getTargetId();
            Conversation.ConversationType conversationType = conversation.getConversationType();
            String senderUserId = conversation.getSenderUserId();
            String name = "";
            // Uses the same key and staleness rules as formatConversation, so the entries added
            // here are reused when rows are bound.
            String conversationName = provider.titleCache.get(targetId + conversationType.getName() + senderUserId);
            if (conversationName == null || conversationName.equals(provider.unknownUserName) || conversationName.equals(senderUserId)) {
                name = provider.resolveDisplayName(conversationType, senderUserId, targetId);
                provider.titleCache.put(targetId + conversationType.getName() + senderUserId, name);
            }
        }
    }

}
