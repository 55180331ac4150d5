/*
 * Receives one page of the group red-packet list for MonkRedPacketActivity and appends it to the
 * adapter. It shares the activity's page counter with RedPacketRefreshListener, which raises that
 * counter before each load-more.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.monk.MonkGuoupRedPacketInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class GroupRedPacketCallback extends ResponseCallback2 {
    final MonkRedPacketActivity activity;
    GroupRedPacketCallback(MonkRedPacketActivity monkRedPacketActivity) {
        this.activity = monkRedPacketActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        MonkGuoupRedPacketInfo monkRedPacketInfo = gson.fromJson(result, MonkGuoupRedPacketInfo.class);
        if (monkRedPacketInfo != null && monkRedPacketInfo.getApi_list() != null && monkRedPacketInfo.getApi_list().size() > 0) {
            // Items are appended, not replaced; RedPacketRefreshListener clears the adapter before
            // a refresh.
            activity.redPacketAdapter.addItems(monkRedPacketInfo.getApi_list());
            // A new click listener is set after every non-empty page, and it reaches the activity
            // through this callback.
            activity.redPacketAdapter.setListener(new GroupItemClickListener(this));
        } else {
            // An empty or unparsable page undoes the listener's increment, so the next load-more
            // asks for the same page again. For example, page 3 coming back empty returns page to
            // 2.
            activity.page--;
        }
        // Both indicators are stopped because this callback serves refresh and load-more alike.
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
    }
}
