/*
 * Runs in-conversation text search from the search box. Each edit stores the text in
 * activity.filterString. An empty box hides the result list, title and no-result views and starts
 * no search. Non-empty text starts two asynchronous IM searches whose callbacks both receive this
 * watcher: one limited to text messages of the current conversation type, and one over this
 * conversation's messages.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import io.rong.imlib.RongIMClient;

/**
 * 会话内搜索：统计匹配条数并加载第一页匹配的消息
 */
class MessageSearchTextWatcher implements TextWatcher {
    final HistoryMessageActivity activity;

    MessageSearchTextWatcher(HistoryMessageActivity activity) {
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
        // Clearing the box hides every result view but leaves any earlier search callbacks able to
        // arrive.
        if (activity.filterString.equals("")) {
            activity.resultList.setVisibility(View.GONE);
            activity.titleView.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.GONE);
            return;
        }
        // The "RC:TxtMsg" filter limits the search to text messages, and the type array limits it
        // to this conversation's type; up to 50 messages are requested for the first page of the
        // message search.
        RongIMClient.getInstance().searchConversations(activity.filterString,
                new io.rong.imlib.model.Conversation.ConversationType[]{activity.conversation.getConversationType()},
                new String[]{"RC:TxtMsg"}, new SearchMessageCountCallback(this));
        // beginTime 0 starts from the newest message
        RongIMClient.getInstance().searchMessages(activity.conversation.getConversationType(), activity.conversation.getTargetId(),
                activity.filterString, 50, 0, new SearchMessageListCallback(this));
    }
}
