/*
 * Searches chat records for SearchMoreChattingRecordsActivity whenever its field changes. The
 * keyword is stored on the activity. An empty keyword clears the filtered list and hides the list,
 * title and empty views. Any other keyword goes to RongIMClient, whose results arrive in
 * ConversationSearchCallback.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

/**
 * 更多聊天记录页的搜索框：按输入向融云查询包含关键字的会话
 */
class ChatSearchTextWatcher implements TextWatcher {
    final SearchMoreChattingRecordsActivity activity;

    ChatSearchTextWatcher(SearchMoreChattingRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.filterString = s.toString();
        // An empty keyword returns before any search is made, so no callback runs for it.
        if (activity.filterString.equals("")) {
            activity.filteredRecords = new ArrayList<SearchConversationResult>();
            activity.listView.setVisibility(View.GONE);
            activity.titleView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            return;
        }
        // Uses the same scope as the combined search: text messages in private, group and
        // discussion conversations.
        RongIMClient.getInstance().searchConversations(activity.filterString,
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                        Conversation.ConversationType.DISCUSSION},
                new String[]{"RC:TxtMsg"}, new ConversationSearchCallback(this));
    }
}
