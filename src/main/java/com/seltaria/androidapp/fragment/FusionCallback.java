/*
 * Handles the reply to FusionMasterFragment's timeline request, the same way BlessingCallback
 * handles blessings. It keeps the parsed FusionInfo on the fragment and appends master_list rows
 * to the adapter. It advances page only when rows arrived and reports each outcome to the
 * fragment's PageLoadListener.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.FusionInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class FusionCallback extends ResponseCallback2 {
    final FusionMasterFragment fragment;
    final boolean refresh;
    final boolean loadMore;

    FusionCallback(FusionMasterFragment fragment, boolean refresh, boolean loadMore) {
        this.fragment = fragment;

        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        fragment.fusionInfo = gson.fromJson(response, FusionInfo.class);
        // Outcomes reported to the listener: rows arrived gives true with the row count. Code
        // other than 1, or an empty list, gives true with 0. onFailure gives false with 0.
        if (fragment.fusionInfo != null && fragment.fusionInfo.getCode() == 1) {
            if (fragment.fusionInfo.getMaster_list() != null && fragment.fusionInfo.getMaster_list().size() > 0) {
                fragment.adapter.addItems(fragment.fusionInfo.getMaster_list());
                // If page were advanced on an empty reply, the next load-more call would skip a
                // page. Because it is not, that call asks for the same page again.
                fragment.page++;
                if (fragment.listener != null) {
                    fragment.listener.onPageLoaded(refresh, loadMore, true, fragment.fusionInfo.getMaster_list().size());
                }
            } else {
                if (fragment.listener != null) {
                    fragment.listener.onPageLoaded(refresh, loadMore, true, 0);
                }
            }
        } else {
            if (fragment.listener != null) {
                fragment.listener.onPageLoaded(refresh, loadMore, true, 0);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
        if (fragment.listener != null) {
            fragment.listener.onPageLoaded(refresh, loadMore, false, 0);
        }
    }
}
