/*
 * Handles one page of the dadeshuo list for DadeshuoListFragment by writing straight into its
 * fields. The parsed reply replaces mInfo, its items are appended to mAdapter and mPage advances.
 * A refresh clears the adapter first, and the empty layout replaces the list whenever the adapter
 * ends up empty. Success and failure both post message 3 to the fragment's handler after 500 ms.
 */
package com.seltaria.androidapp.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DadeshuoAskListCallback extends ResponseCallback2 {
    final DadeshuoListFragment fragment;
    final boolean isRefresh;

    DadeshuoAskListCallback(DadeshuoListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String response) {
        Gson gson = new Gson();
        fragment.mInfo = gson.fromJson(response, DadeshuoAskInfo.class);
        if (isRefresh) {
            // The clear happens before the reply is checked, so a refresh whose reply fails or has
            // no items leaves the list empty.
            fragment.mAdapter.clearData();
        }
        if (fragment.mInfo != null && fragment.mInfo.getCode() == 1 && fragment.mInfo.getDadeshuo_list() != null
                && fragment.mInfo.getDadeshuo_list().size() > 0) {
            fragment.mAdapter.addItems(fragment.mInfo.getDadeshuo_list());
            // The page advances only when items arrived, so an empty page is requested again on
            // the next load.
            fragment.mPage++;

            if (fragment.mEmptyLayout.getVisibility() == View.VISIBLE) {
                fragment.mEmptyLayout.setVisibility(View.GONE);
                fragment.mRefreshView.setVisibility(View.VISIBLE);
            }
        } else if (fragment.mInfo != null && fragment.mInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(fragment.mContext, CodeMessage.getCodeMessage(fragment.mInfo.getCode()), 1.0);
        }

        if (fragment.mAdapter.isEmpty()) {
            fragment.mRefreshView.setVisibility(View.GONE);
            fragment.mEmptyLayout.setVisibility(View.VISIBLE);
        }

        fragment.mHandler.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    public void onFailure(int statusCode, String headers, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(fragment.mContext, fragment.mContext.getString(R.string.connect_network_fails), 1.0);
        fragment.mHandler.sendEmptyMessageDelayed(3, 500);
    }
}
