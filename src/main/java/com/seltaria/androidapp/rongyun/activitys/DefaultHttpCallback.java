/*
 * Response callback tied to SingleChatActivity whose success and failure handlers are both empty,
 * so a request given this callback has its reply discarded without touching the activity.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.util.http.ResponseCallback2;

class DefaultHttpCallback extends ResponseCallback2 {

    final SingleChatActivity activity;

    DefaultHttpCallback(SingleChatActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {

    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {

    }
}
