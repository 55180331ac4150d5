/*
 * Handles delayed what-200 messages on the search screen: the posted search_content becomes
 * lastQuery, and only if it still equals the activity's keyword is it copied to lastKeyword and
 * searched with searchTempleQuietly.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class TempleSearchHandler extends Handler {
    final TempleRegisterSearchActivity activity;
    TempleSearchHandler(TempleRegisterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 200:
                Bundle data = msg.getData();
                activity.lastQuery = data.getString("search_content");
                // lastQuery is updated even when no search runs.
                if (activity.lastQuery.equals(activity.keyword)) {
                    activity.lastKeyword = activity.lastQuery;
                    activity.searchTempleQuietly(activity.lastKeyword);
                }
                break;

            default:
                break;
        }
    }
}
