/*
 * Handles the reply to an unfollow-monk request. On success it rewrites that monk's cached detail
 * JSON with favourite set to "0", then asks the adapter to re-fetch and cache the followed list.
 * On failure it shows the network-failure message through the adapter.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.MonkDetailInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class MonkCancelFavouriteCallback extends ResponseCallback2 {
    final FavouriteMonkAdapter adapter;
    final String monkId;
    MonkCancelFavouriteCallback(FavouriteMonkAdapter adapter,String monkId) {
        this.adapter = adapter;
        this.monkId =monkId;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String data) {
        // mark the cached monk detail as no longer followed
        SharedPreferences masterInfosp=adapter.context.getSharedPreferences("load_down_monk_info_ac", Context.MODE_PRIVATE);
        // The key is the fixed prefix plus the monk id, and it defaults to "" when nothing is
        // cached for that monk.
        String masterinfo = masterInfosp.getString("load_down_monk_ac"+monkId,"");
        if(!"".equals(masterinfo)&&masterinfo!=null){
            Gson gson=new Gson();
            MonkDetailInfo mi= gson.fromJson(masterinfo,MonkDetailInfo.class);
            // Only the favourite flag changes. The object is serialised back under the same key,
            // and commit writes it synchronously before loadFavourites runs.
            mi.setFavourite("0");
            String json=gson.toJson(mi);
            masterInfosp.edit().putString("load_down_monk_ac"+monkId,json).commit();
        }
         // This runs whether or not a cached entry existed, and the response body is not
         // inspected.
         adapter.loadFavourites();
    }

    @Override
    public void onFailure(int statusCode, String headers, String data, Throwable throwable) {
        adapter.showLoadingMessage(adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
