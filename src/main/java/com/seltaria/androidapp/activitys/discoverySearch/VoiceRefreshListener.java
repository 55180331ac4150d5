/*
 * Handles gestures for DiscoverySearchMoreVoiceActivity and passes a different flag pair to
 * loadData for each. Refresh resets page to 1, clears voiceAdapter and calls loadData(false,
 * true). Load-more first resets the adapter's playing item at playingPosition, then calls
 * loadData(false, false). Offline, both show a warning; load-more stops both indicators, while
 * refresh stops only the refresh one.
 */
package com.seltaria.androidapp.activitys.discoverySearch;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.AppUtils;

class VoiceRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DiscoverySearchMoreVoiceActivity activity;

    VoiceRefreshListener(DiscoverySearchMoreVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            this.activity.page = 1;
            this.activity.voiceAdapter.clearData();
            this.activity.loadData(false, true);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.5d);
        this.activity.refreshView.stopRefresh();
    }

    @Override
    public void onLoadMore(boolean isSlience) {
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            // The reset runs before the request, so the row at playingPosition is reset even if
            // the load later fails.
            this.activity.voiceAdapter.resetPlayingItem(this.activity.playingPosition);
            this.activity.loadData(false, false);
            return;
        }
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network), 1.5d);
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
    }
}
