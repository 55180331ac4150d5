/*
 * Caches the followed-monks response as raw JSON in preferences when the parsed result is non-null
 * and its code equals 1. Failures are ignored.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.mine.MonkInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkFavouriteListCallback extends ResponseCallback2 {
    final FavouriteMonkAdapter adapter;

    MonkFavouriteListCallback(FavouriteMonkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String data) {
        // Gson returns null for empty input, which the null check below handles. The raw data
        // string, not the parsed object, is what gets stored.
        MonkInfo info = new Gson().fromJson(data, MonkInfo.class);
        if (info == null || info.getCode() != 1) return;
        SharedPreferences myfollowmastersp = adapter.context.getSharedPreferences("down_load_my_follow_monk_data_info_ac", Context.MODE_PRIVATE);
        // commit writes synchronously and replaces any earlier cached list under this key.
        myfollowmastersp.edit().putString("down_load_my_follow_monk_data_info", data).commit();
    }

    @Override
    public void onFailure(int statusCode, String headers, String data, Throwable throwable) {

    }
}
