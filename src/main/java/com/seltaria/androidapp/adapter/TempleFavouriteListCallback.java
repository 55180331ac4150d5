/*
 * Caches the followed-temples response as raw JSON in preferences only when it parses to a
 * non-null result with code 1. A failed request changes nothing.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleFavouriteListCallback extends ResponseCallback2 {
    final FavouriteTempleAdapter adapter;

    TempleFavouriteListCallback(FavouriteTempleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String data) {
        // Gson yields null for empty input. The parse only gates the write, and the unparsed data
        // string is what gets stored.
        TempleBaseInfo info = new Gson().fromJson(data, TempleBaseInfo.class);
        if (info == null || info.getCode() != 1) return;
        SharedPreferences myfollowtemplesp = adapter.context.getSharedPreferences("down_load_my_follow_temple_data_info_ac", Context.MODE_PRIVATE);
        // Each successful load overwrites the previous cached list under this key, writing
        // synchronously.
        myfollowtemplesp.edit().putString("down_load_my_follow_temple_data_info", data).commit();
    }

    @Override
    public void onFailure(int statusCode, String headers, String data, Throwable throwable) {

    }
}
