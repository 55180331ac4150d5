/*
 * Receives one page of history messages for HistoryMessageActivity. It counts the page, adds it to
 * the list and refreshes the adapter while the count stays within historyOffset. It also remembers
 * the page's last message for the next request.
 */
package com.seltaria.androidapp.rongyun.activitys;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class HistoryMessageLoadCallback extends RongIMClient.ResultCallback {
    final HistoryMessageActivity activity;

    HistoryMessageLoadCallback(HistoryMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        appendHistoryMessages((List<Message>) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    public void appendHistoryMessages(List<Message> messages) {
        activity.firstLoad = true;
        // historyCount is a running total across pages, so the list must be non-null here. A null
        // list throws on size().
        activity.historyCount += messages.size();
        // Pages are shown only while the running total is at most historyOffset. For example, with
        // an offset of 50, a first page of 20 gives 20 and is appended. A later total of 60
        // exceeds 50, so that page is not added.
        if (activity.historyOffset >= activity.historyCount) {
            activity.filteredMessages.addAll(messages);
            activity.adapter.notifyDataSetChanged();
        }
        // An empty page keeps the previous lastMessage, which avoids get(-1).
        if(messages.size()>0){
            activity.lastMessage = messages.get(messages.size() - 1);
        }

    }
}
