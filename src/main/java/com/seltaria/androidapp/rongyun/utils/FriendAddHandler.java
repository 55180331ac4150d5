/*
 * Delivers the delayed greeting that FriendAddCallback posts: for what 0 it sends a say-hello info
 * message to the friend id carried in obj, and other codes are dropped. It runs on the looper of
 * the thread that created FriendAddHelper.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;

class FriendAddHandler extends Handler {
    final FriendAddHelper owner;

    FriendAddHandler(FriendAddHelper friendAddHelper) {
        owner = friendAddHelper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:

                String friendId = (String) message.obj;
                RongMessageSender.getInstance().sendInfoMessage(friendId, MyApp.getInstance().getString(R.string.say_hello));

                break;
            default:
                break;

        }
    }

}
