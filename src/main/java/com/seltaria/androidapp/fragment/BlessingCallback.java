/*
 * Handles the reply to BlessingFragment's wish-list request. It stores the parsed BlessingInfo on
 * the fragment, appends the temple rows to the adapter and advances page only when rows came back.
 * Every outcome goes to the fragment's PageLoadListener together with the refresh and loadMore
 * flags this callback was built with.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.BlessingInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class BlessingCallback extends ResponseCallback2 {
    final BlessingFragment fragment;
    final boolean refresh;
    final boolean loadMore;
    BlessingCallback(BlessingFragment fragment, boolean refresh, boolean loadMore) {
        this.fragment = fragment;

        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        fragment.blessingInfo = gson.fromJson(response, BlessingInfo.class);
        // A code other than 1, or an empty list, is still reported as success with a count of 0.
        // This lets the listener tell "nothing more" apart from a failed request.
        if (fragment.blessingInfo != null && fragment.blessingInfo.getCode() == 1) {
            if (fragment.blessingInfo.getTemple_list() != null && fragment.blessingInfo.getTemple_list().size() > 0) {
                fragment.page++;
                fragment.adapter.addItems(fragment.blessingInfo.getTemple_list());
                if (fragment.listener != null) {
                    fragment.listener.onPageLoaded(refresh, loadMore, true, fragment.blessingInfo.getTemple_list().size());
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
        // A failed request reports false with 0. BlessingFragment reports false with -1 when there
        // is no network, so the count tells the two failures apart.
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network_fails), 1.0);
        if (fragment.listener != null) {
            fragment.listener.onPageLoaded(refresh, loadMore, false, 0);
        }
    }
}
