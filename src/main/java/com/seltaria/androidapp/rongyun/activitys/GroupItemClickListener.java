/*
 * Opens a group chat when a row in the group search results is tapped. Only String items are
 * handled: the string is passed to findGroupInfo, and the chat opens with the found group's id and
 * name. Other items, or strings with no match, do nothing.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.rongyun.utils.search.GroupInfo;

import io.rong.imkit.RongIM;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final SearchMoreGroupActivity activity;

    GroupItemClickListener(SearchMoreGroupActivity searchMoreGroupActivity) {
        this.activity = searchMoreGroupActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object itemAtPosition = adapterView.getItemAtPosition(position);
        if (itemAtPosition instanceof String) {
            GroupInfo groupInfo = this.activity.findGroupInfo((String) itemAtPosition);
            if (groupInfo != null) {
                RongIM.getInstance().startGroupChat(this.activity, groupInfo.getGroupId(), groupInfo.getGroupName());
            }
        }
    }
}
