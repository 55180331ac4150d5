/*
 * Handles the reply for a master's details on the temple detail screen. The JSON is parsed with
 * Gson and bound to the activity on code 1. A message is then posted to the activity's detail
 * handler: 1 after bumping `pageOffset` when `loadMore` is set, 0 otherwise. A bad code, a null
 * parse or a network failure posts 3, which hides loading and stops the pull refresh.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.monk.MonkDetailInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkDetailCallback extends ResponseCallback2 {
    final TempleDetailInfoActivity activity;
    final boolean loadMore;

    MonkDetailCallback(TempleDetailInfoActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        MonkDetailInfo detailInfo = gson.fromJson(result, MonkDetailInfo.class);
        // Gson returns null for an empty body, so an empty reply takes the same branch as a code
        // other than 1.
        if (detailInfo != null && detailInfo.getCode() == 1) {
            activity.bindMonkInfo(detailInfo);
            if (loadMore) {
                // Each load-more success adds one to pageOffset; the handler acts on message 1
                // only once pageOffset reaches 2.
                activity.pageOffset++;
                activity.detailHandler.sendEmptyMessage(1);
            } else {
                activity.detailHandler.sendEmptyMessage(0);
            }
        } else {
            activity.detailHandler.sendEmptyMessage(3);
        }

    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        activity.detailHandler.sendEmptyMessage(3);
    }
}
