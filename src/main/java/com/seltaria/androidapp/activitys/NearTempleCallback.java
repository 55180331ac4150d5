/*
 * Handles the nearby-temples reply. A parsed TempleNearInfo with code 1 and a non-empty temple
 * list is appended to the nearby adapter, while an empty or bad reply adds nothing. A network
 * failure shows a warning snackbar, and both paths hide the loading indicator.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 获取附近寺庙信息回调
 */
class NearTempleCallback extends ResponseCallback2{
    final TempleSearchActivity activity;
    NearTempleCallback(TempleSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        TempleNearInfo nearInfo = gson.fromJson(response,
                TempleNearInfo.class);
        // Items are added, not replaced, so a repeated request appends to what the adapter already
        // holds.
        if (nearInfo != null && nearInfo.getCode() == 1
                && nearInfo.getTemple_list() != null
                && nearInfo.getTemple_list().size() > 0) {
            activity.nearbyAdapter.addItems(nearInfo.getTemple_list());
        }
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,
                activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
    }
}
