/*
 * Handles the server's reply to a cancel-follow request for one temple. On success it sets the
 * favourite flag to "0" in that temple's locally cached record, removes the matching row from the
 * adapter, and then has the adapter fetch the follow list again. On failure it only shows a
 * network warning.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class CancelFollowCallback extends ResponseCallback2 {
    /**
     * The adapter supplies the context, the row list and the follow-list refresh that runs after
     * the row is removed.
     */
    final MyTempleAdapter adapter;
    final String templeId;
    final int position;


    CancelFollowCallback(MyTempleAdapter adapter, String templeId, int position) {
        this.adapter = adapter;
        this.templeId = templeId;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String result) {
        // The reply body is not read, so reaching onSuccess alone is taken to mean the follow was
        // cancelled.
        SharedPreferences sharedPreferences = adapter.context.getSharedPreferences("load_down_temple_data_info_ac", Context.MODE_PRIVATE);
        String templeStr = sharedPreferences.getString("load_down_temple_data_ac" + templeId, "");
        // Only a temple already cached under the key prefix plus its id is rewritten; if no string
        // is cached, nothing is written.
        if (!"".equals(templeStr) && null != templeStr) {
            Gson gson = new Gson();
            // 根据本地缓存的字符串，转换成bean
            TempleBaseInfo.UserListBean parseResult = gson.fromJson(templeStr, TempleBaseInfo.UserListBean.class);
            // 编辑其中关注的字段
            parseResult.setFavourite("0");
            // 转换成字符串
            String value = gson.toJson(parseResult);
            // commit writes synchronously, so the cache holds the new flag before the row removal
            // and refresh below run.
            sharedPreferences.edit().putString("load_down_temple_data_ac" + templeId, value).commit();
        }
        // The row is looked up again by its temple id, since rows removed while the request was
        // in flight shift the list.
        for (int i = 0; i < adapter.dataList.size(); i++) {
            if (templeId.equals(adapter.dataList.get(i).getTempleid())) {
                adapter.removeItem(i);
                break;
            }
        }
        adapter.loadFavourites();
    }

    @Override
    public void onFailure(int statusCode, String headers, String result, Throwable e) {
        AppUtils.showWarningSnackbarTimed(adapter.context, adapter.context.getString(R.string.connect_network_fails), 1.0);
    }
}
