/*
 * Handles the reply to an unfollow-temple request. On success it loads that temple's cached JSON,
 * sets favourite to "0" and writes it back, then calls the adapter's loadFavourites to refresh the
 * cached followed list. On failure it shows the network-failure string through the adapter.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleCancelFavouriteCallback extends ResponseCallback2 {
    final FavouriteTempleAdapter adapter;
    final String templeId;
    TempleCancelFavouriteCallback(FavouriteTempleAdapter adapter,String templeId) {
        this.adapter = adapter;
        this.templeId = templeId;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String data) {
        // mark the cached temple data as no longer followed
        SharedPreferences templeInfosp = adapter.context.getSharedPreferences("load_down_temple_data_info_ac", Context.MODE_PRIVATE);
        // The lookup key is the fixed prefix plus the temple id, and it defaults to "" when that
        // temple was never cached.
        String templeinfo = templeInfosp.getString("load_down_temple_data_ac"+ templeId,"");

        if(!"".equals(templeinfo)&&templeinfo!=null){
            Gson gson=new Gson();
            TempleBaseInfo.UserListBean ti= gson.fromJson(templeinfo,TempleBaseInfo.UserListBean.class);
            // Only the favourite flag is altered. commit stores the result synchronously under the
            // same key before the refresh starts.
            ti.setFavourite("0");
            String json=gson.toJson(ti);
            templeInfosp.edit().putString("load_down_temple_data_ac"+templeId,json).commit();

        }
        // This runs on every success, whether or not a cache entry was found, and the response
        // body is not checked.
        adapter.loadFavourites();
    }

    @Override
    public void onFailure(int statusCode, String headers, String data, Throwable throwable) {
        adapter.showLoadingMessage(adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
