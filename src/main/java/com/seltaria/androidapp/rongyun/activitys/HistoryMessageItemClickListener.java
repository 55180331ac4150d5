/*
 * Opens the chosen search hit in its conversation. The click handler reads the row's item from the
 * adapter, and only Message items trigger navigation.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;
import android.widget.AdapterView;

import io.rong.imlib.model.Message;

class HistoryMessageItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryMessageActivity activity;

    HistoryMessageItemClickListener(HistoryMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // Rows whose item is not a Message, such as null, are ignored.
        if (object instanceof Message) {
            Message msg = (Message) object;
            // The conversation type, target and title come from the activity's conversation. The
            // message id asks the chat screen to position at that message.
            activity.openConversation(activity, activity.conversation.getConversationType(), activity.conversation.getTargetId(), activity.conversation.getConversationTitle(), msg.getMessageId());
        }
    }
}
