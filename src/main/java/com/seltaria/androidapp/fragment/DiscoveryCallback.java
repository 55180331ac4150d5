/*
 * Handles the activity and volunteer list response for DiscoveryFragment. On a refresh, the
 * adapter is emptied before parsing. A non-empty page with code 1 is appended and advances mPage,
 * and any other code is shown as a snackbar message from CodeMessage. Success and failure both end
 * the refresh and load-more animations, and the empty layout replaces the list whenever the
 * adapter is left with no items.
 */
package com.seltaria.androidapp.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.ActivityAndVolunteerInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DiscoveryCallback extends ResponseCallback2 {
    final DiscoveryFragment fragment;
    final boolean isRefresh;

    DiscoveryCallback(DiscoveryFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String response) {
        Gson gson = new Gson();
        if (isRefresh) {
            // Clearing happens before parsing, so a refresh that returns no items leaves the list
            // empty and the empty layout shown.
            fragment.mAdapter.clearData();
        }
        ActivityAndVolunteerInfo info = gson.fromJson(response, ActivityAndVolunteerInfo.class);
        // Code 1 with a null or empty list adds nothing and shows no message, and mPage stays the
        // same.
        if (info != null && info.getCode() == 1 && info.getApi_list() != null && info.getApi_list().size() > 0) {
            fragment.mAdapter.addItems(info.getApi_list());
            fragment.mPage++;

            // Switches back from the empty layout once data arrives, for example after a reload
            // tapped from the empty state.
            if (fragment.mEmptyLayout.getVisibility() == View.VISIBLE) {
                fragment.mEmptyLayout.setVisibility(View.GONE);
                fragment.mRefreshView.setVisibility(View.VISIBLE);
            }
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(fragment.activity, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }

        // This check runs after every branch above, so an error code on the first load also leads
        // to the empty layout.
        if (fragment.mAdapter.isEmpty()) {
            fragment.mEmptyLayout.setVisibility(View.VISIBLE);
            fragment.mRefreshView.setVisibility(View.GONE);
        }

        fragment.mRefreshView.stopRefresh();
        fragment.mRefreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String headers, String errorResponse, Throwable throwable) {
        // On failure the adapter keeps its items, even for a refresh.
        fragment.mRefreshView.stopRefresh();
        fragment.mRefreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0);
    }
}
