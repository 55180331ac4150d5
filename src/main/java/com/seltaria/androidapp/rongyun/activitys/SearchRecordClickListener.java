/*
 * Opens a tapped result from the chat-history search. The result's id, portrait and title are
 * first copied into its Conversation. A result with exactly one matching message opens that
 * conversation directly. Any other count opens HistoryMessageActivity with the current
 * filterString, the conversation and flag 1.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.rongyun.bean.SearchConversation;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class SearchRecordClickListener implements AdapterView.OnItemClickListener {
    final SearchMoreChattingRecordsActivity activity;

    SearchRecordClickListener(SearchMoreChattingRecordsActivity searchMoreChattingRecordsActivity) {
        this.activity = searchMoreChattingRecordsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object itemAtPosition = adapterView.getItemAtPosition(position);
        if (itemAtPosition instanceof SearchConversation) {
            SearchConversation searchConversation = (SearchConversation) itemAtPosition;
            int matchCount = searchConversation.getMatchCount();
            Conversation conversation = searchConversation.getConversation();
            // The Conversation returned by the result is changed in place, so the later calls and
            // the intent extra carry these values.
            conversation.setTargetId(searchConversation.getId());
            conversation.setPortraitUrl(searchConversation.getPortraitUri());
            conversation.setConversationTitle(searchConversation.getTitle());
            if (matchCount == 1) {
                RongIM.getInstance().startConversation(this.activity, conversation.getConversationType(), conversation.getTargetId(), searchConversation.getTitle());
                return;
            }
            // Counts of 0 and of more than 1 both end up here.
            Intent intent = new Intent(this.activity, HistoryMessageActivity.class);
            intent.putExtra("filterString", this.activity.filterString);
            intent.putExtra("conversation", conversation);
            intent.putExtra("flag", 1);
            this.activity.startActivity(intent);
        }
    }
}
