/*
 * Receives the followed-temple list that the adapter's refresh requests. The reply is parsed only
 * to check its code, and when that code is 1 the reply is saved to its own preferences file.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FollowListCallback extends ResponseCallback2 {
    final MyTempleAdapter adapter;

    FollowListCallback(MyTempleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String result) {
        // Failure or an error reply is ignored, so the previously stored list stays in place.
        TempleBaseInfo info = new Gson().fromJson(result, TempleBaseInfo.class);
        if (info == null || info.getCode() != 1) return;
        SharedPreferences followSp = adapter.context.getSharedPreferences("down_load_my_follow_temple_data_info_ac", Context.MODE_PRIVATE);
        // The whole reply text is stored rather than the parsed object, so anything that reads it
        // must parse it again.
        followSp.edit().putString("down_load_my_follow_temple_data_info", result).commit();
    }

    @Override
    public void onFailure(int statusCode, String headers, String result, Throwable e) {

    }
}
