/*
 * Opens a conversation chosen from ChatSearchActivity's results. The clicked SearchConversation's
 * conversation is given the result's id, portrait and title. With a single match, RongIM opens the
 * chat directly. Otherwise HistoryMessageActivity is started with the current filterString, the
 * conversation and flag 1.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.rongyun.bean.SearchConversation;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ChatSearchActivity chatSearchActivity;
    ConversationItemClickListener(ChatSearchActivity activity) {
        chatSearchActivity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Clicks on items of any other type do nothing.
        if(item instanceof SearchConversation){
            SearchConversation searchConversation = (SearchConversation)item;
            int count = searchConversation.getMatchCount();
            Conversation conversationTemp = searchConversation.getConversation();
            conversationTemp.setTargetId(searchConversation.getId());
            conversationTemp.setPortraitUrl(searchConversation.getPortraitUri());
            conversationTemp.setConversationTitle(searchConversation.getTitle());
            // A count of exactly 1 goes straight to the chat, while 0 or more than 1 opens the
            // history screen instead.
            if(count == 1){
                RongIM.getInstance().startConversation(chatSearchActivity, conversationTemp.getConversationType(),
                        conversationTemp.getTargetId(), searchConversation.getTitle());
            }else{
                Intent intent = new Intent(chatSearchActivity, HistoryMessageActivity.class);
                intent.putExtra("filterString", chatSearchActivity.filterString);
                intent.putExtra("conversation", conversationTemp);
                intent.putExtra("flag", 1);
                chatSearchActivity.startActivity(intent);
            }
        }
    }
}
