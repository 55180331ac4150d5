/*
 * Response callback for requests from VoiceOpenActivity whose outcome needs no handling: both
 * success and failure are ignored, so nothing on screen changes either way.
 */
package com.seltaria.androidapp.activitys;

import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 不处理结果的空回调函数类
 *
 */
class EmptyCallback extends ResponseCallback2 {
    final VoiceOpenActivity activity;

    EmptyCallback(VoiceOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {

    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {

    }
}
