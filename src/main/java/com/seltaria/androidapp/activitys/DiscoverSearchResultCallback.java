/*
 * Shows discovery search results for one keyword. The response JSON is parsed into a
 * DiscoverySearchResult stored on the activity. Then either a DiscoverySearchAdapter is attached
 * to the list or the no-result layout is shown instead. The keyword is kept only to be handed to
 * the adapter.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.DiscoverySearchAdapter;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class DiscoverSearchResultCallback extends ResponseCallback2 {

    final DiscoverSearchResult2Activity activity;
    final String keyword;

    DiscoverSearchResultCallback(DiscoverSearchResult2Activity discoverSearchResult2Activity, String str) {
        this.activity = discoverSearchResult2Activity;
        this.keyword = str;
    }

    @Override
    public void onSuccess(int i, String str, String str2) {
        Gson gson = new Gson();
        // The parsed result is written to the activity field before any check, so it replaces the
        // previous result even when the server reports failure. A null parse leaves both views as
        // they were.
        this.activity.searchResult = (DiscoverySearchResult) gson.fromJson(str2, DiscoverySearchResult.class);
        if (this.activity.searchResult != null) {
            // A code other than 1 is treated like an empty result: a warning snackbar with
            // duration 1.0, the list hidden and the placeholder shown.
            if (this.activity.searchResult.getCode() != 1) {
                AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.data_not_exist), 1.0d);
                this.activity.listView.setVisibility(View.GONE);
                this.activity.noResultLayout.setVisibility(View.VISIBLE);
            } else if ((this.activity.searchResult.getMaster_list() != null && this.activity.searchResult.getMaster_list().size() != 0) || ((this.activity.searchResult.getTemple_list() != null && this.activity.searchResult.getTemple_list().size() != 0) || ((this.activity.searchResult.getVoice_list() != null && this.activity.searchResult.getVoice_list().size() != 0) || ((this.activity.searchResult.getNews_list() != null && this.activity.searchResult.getNews_list().size() != 0) || ((this.activity.searchResult.getActivity_list() != null && this.activity.searchResult.getActivity_list().size() != 0) || ((this.activity.searchResult.getVolunteer_list() != null && this.activity.searchResult.getVolunteer_list().size() != 0) || (this.activity.searchResult.getGift_list() != null && this.activity.searchResult.getGift_list().size() != 0))))))) {
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.noResultLayout.setVisibility(View.GONE);
                // The adapter receives all seven lists as returned, including null or empty ones,
                // plus the keyword.
                this.activity.adapter = new DiscoverySearchAdapter(this.activity.searchResult.getMaster_list(), this.activity.searchResult.getTemple_list(), this.activity.searchResult.getVoice_list(), this.activity.searchResult.getNews_list(), this.activity.searchResult.getActivity_list(), this.activity.searchResult.getVolunteer_list(), this.activity.searchResult.getGift_list(), this.activity.context, this.keyword);
                this.activity.listView.setAdapter(this.activity.adapter);
            } else {
                AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.data_not_exist), 1.0d);
                this.activity.listView.setVisibility(View.GONE);
                this.activity.noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A network or HTTP failure skips the snackbar and just swaps the list for the placeholder.
     */
    @Override
    public void onFailure(int i, String str, String str2, Throwable th) {
        this.activity.listView.setVisibility(View.GONE);
        this.activity.noResultLayout.setVisibility(View.VISIBLE);
    }
}
