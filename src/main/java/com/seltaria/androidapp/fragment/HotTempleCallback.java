/*
 * Handles the hot-temple list reply for TempleFragment. A code-1 reply is cached raw in shared
 * preferences, its temples are appended to the fragment's hotList, loadCount is raised, and the
 * fragment handler gets message 2 on refresh or 0 otherwise. Any other code sends message 1. A
 * network failure shows a warning and stops the pull-refresh.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class HotTempleCallback extends ResponseCallback2 {
    final TempleFragment fragment;
    /**
     * Chooses the handler message on success: true sends 2 and false sends 0.
     */
    final boolean refresh;

    HotTempleCallback(TempleFragment fragment, boolean refresh) {
        super();
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseString) {
        Gson mGson = new Gson();
        // Gson returns null for an empty body, hence the null check below.
        TempleHotInfo info = mGson.fromJson(responseString, TempleHotInfo.class);

        if (info != null && info.getCode() == 1) {
            SharedPreferences nearby = fragment.context.getSharedPreferences("temple_fragment_data_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor nearbyEdit = nearby.edit();
            // Stores the whole raw reply, which TempleFragment.loadCachedData parses back when the
            // network is down.
            nearbyEdit.putString("temple_fragment_hot_data", responseString);
            nearbyEdit.commit();
            if (info.getTemple_list() != null && info.getTemple_list().size() > 0) {
                fragment.hotList.addAll(info.getTemple_list());
            }
            fragment.loadCount++;
            if (refresh) {
                fragment.handler.sendEmptyMessage(2);
            } else {
                fragment.handler.sendEmptyMessage(0);
            }
        } else {
            fragment.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(int statusCode, String headers, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
        fragment.refreshView.stopRefresh();
    }
}
