/*
 * Handles the reply to the discovery data request for the fragment. A parsed reply with code 1 and
 * an API list is cached raw in the fragment's preferences under "data", stored on the fragment,
 * and used to start section loading and to show sliders and advertisements; other replies and
 * network failures show a timed warning snackbar.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DiscoveryFetchCallback extends ResponseCallback2 {
    final DiscoveryHomeFragment fragment;

    DiscoveryFetchCallback(DiscoveryHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String url, String content) {
        DiscoveryInfo info = new Gson().fromJson(content, DiscoveryInfo.class);
        // A reply with code 1 but a null API list fails this test and also the code check below,
        // so it reaches the generic loading-failure message.
        if (info != null && info.getCode() == 1 && info.getApi_list() != null) {
            // save the data
            fragment.prefs.edit().putString("data", content).apply();
            fragment.apiList = info.getApi_list();
            fragment.startPosintLoading();
            fragment.showSliders(info.getApi_list().getSlider());
            fragment.showAdvertisements(info.getApi_list().getAdvertisement());

        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(fragment.activity, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.loading_fails), 1.0);
        }
        // Runs after every branch, so the refresh indicator is stopped whether or not the data was
        // shown.
        fragment.refreshView.stopRefresh();
    }

    @Override
    public void onFailure(int statusCode, String url, String content, Throwable error) {
        fragment.refreshView.stopRefresh();
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0);
    }
}
