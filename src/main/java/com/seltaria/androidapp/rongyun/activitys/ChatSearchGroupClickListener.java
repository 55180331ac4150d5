/*
 * Handles taps in ChatSearchActivity's group results. It reads the tapped item from the adapter,
 * looks up its GroupInfo through the activity, and opens a RongIM group chat titled with the group
 * name.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.rongyun.utils.search.GroupInfo;

import io.rong.imkit.RongIM;

/**
 * Opens the group chat for a tapped group row, whose items are group id strings.
 */
class ChatSearchGroupClickListener implements AdapterView.OnItemClickListener{
    final ChatSearchActivity chatSearchActivity;
    ChatSearchGroupClickListener(ChatSearchActivity activity1){
        chatSearchActivity = activity1;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any item that is not a String is ignored.
        if(item instanceof String){
            String groupId = (String)item;
            GroupInfo groupInfo = chatSearchActivity.getGroupInfo(groupId);
            // Groups that can no longer be resolved from their id are skipped without feedback.
            if(groupInfo != null){
                // The chat is opened with the id stored in GroupInfo, not with the tapped string
                // itself.
                RongIM.getInstance().startGroupChat(chatSearchActivity, groupInfo.getGroupId(), groupInfo.getGroupName());
            }
        }
    }
}
