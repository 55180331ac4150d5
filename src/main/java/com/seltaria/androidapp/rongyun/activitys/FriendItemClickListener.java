/*
 * Starts a private chat with the friend clicked in ChatSearchActivity's friend list. The friend's
 * rename is used as the chat title when it is set, and the real name otherwise.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.rongyun.bean.FriendsInfo;

import io.rong.imkit.RongIM;

class FriendItemClickListener implements AdapterView.OnItemClickListener{
    final ChatSearchActivity chatSearchActivity;
    FriendItemClickListener(ChatSearchActivity activity){
        chatSearchActivity=activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items that are not FriendsInfo.ApiListBean are ignored.
        if(item instanceof FriendsInfo.ApiListBean){
            FriendsInfo.ApiListBean bean = (FriendsInfo.ApiListBean)item;
            // Both a null and an empty rename fall back to getRealName.
            if(!TextUtils.isEmpty(bean.getRename())){
                RongIM.getInstance().startPrivateChat(chatSearchActivity, bean.getUserId(), bean.getRename());
            }else{
                RongIM.getInstance().startPrivateChat(chatSearchActivity, bean.getUserId(), bean.getRealName());
            }
        }
    }
}
