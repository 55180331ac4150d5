/*
 * Response callback for MainActivity requests whose outcome is ignored: success and failure both
 * do nothing, and the held activity is never read.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.util.http.ResponseCallback2;

class NoOpCallback extends ResponseCallback2 {
    final MainActivity activity;
    NoOpCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
    }
}
