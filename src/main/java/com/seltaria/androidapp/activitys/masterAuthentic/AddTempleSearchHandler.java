/*
 * Handles delayed what-200 messages for the temple-adding screen: the posted search_content string
 * is stored on the activity and, when it still equals the activity's templeName, becomes the
 * keyword passed to requestTemples.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AddTempleSearchHandler extends Handler {

    final AddTempleRegisterActivity activity;
    AddTempleSearchHandler(AddTempleRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 200:
                Bundle data = msg.getData();
                String number = data.getString("search_content");
                // templeCode is overwritten on every what-200 message, whether or not a search
                // follows.
                activity.templeCode = number;

                // only search if the content has not changed since the message was posted
                if (activity.templeCode.equals(activity.templeName)) {
                    activity.keyword = number;
                    activity.requestTemples(activity.keyword);
                }
                break;

            default:
                break;
        }
    }
}
