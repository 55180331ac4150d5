/*
 * Handles the reply to the paged question request sent by MasterDadeshuoFragment.requestData. On
 * success it may cache the JSON, hands it to the fragment for display and ends both refresh
 * animations. On failure it only shows a warning and ends the animations. The loadMore flag, fixed
 * at construction, decides whether the reply may be cached.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DadeshuoResponseCallback extends ResponseCallback2 {
    final MasterDadeshuoFragment fragment;
    /**
     * True for a pull-up request for a later page. Such replies are never cached, so the cache
     * only ever holds a reply to a request made with loadMore false.
     */
    final boolean loadMore;

    DadeshuoResponseCallback(MasterDadeshuoFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String jsonString) {
        DadeshuoListInfo info = new Gson().fromJson(jsonString, DadeshuoListInfo.class);
        // Only a first-page reply with code 1 is cached. The key is "dadeshuo_info" plus catId, so
        // catId 3 gives the key dadeshuo_info3. The fragment reads this entry back when it is
        // offline.
        if (!loadMore && info != null && info.getCode() == 1) {
            SharedPreferences dadeshuo_values = fragment.context.getSharedPreferences("master_dadeshuo_info",
                    Context.MODE_PRIVATE);
            dadeshuo_values.edit().putString("dadeshuo_info" + fragment.catId, jsonString).commit();
        }
        // showData parses the JSON again itself. It is called even when info is null or the code
        // is not 1, and in that case it shows its own error warning.
        fragment.showData(jsonString);
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.setLoadingProgress(fragment.getActivity(), 1.0);
    }

    @Override
    public void onFailure(int statusCode, String responseString, String errorMsg, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails),
                1.0);
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
    }
}
