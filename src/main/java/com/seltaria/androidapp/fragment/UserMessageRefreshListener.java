/*
 * Turns XRefreshView gestures on the message list into UserMessageFragment requests. Each gesture
 * checks connectivity first. When offline, it shows a one-second warning and ends the gesture
 * itself, because no request is sent, so no UserMessageCallback will run to stop it.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class UserMessageRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final UserMessageFragment messageFragment;

    UserMessageRefreshListener(UserMessageFragment fragment) {
        this.messageFragment = fragment;
    }

    // Pull to refresh: reload from the first page
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(messageFragment.activity)) {
            messageFragment.showLoading(messageFragment.activity.getString(R.string.loading_data));
            // Refresh resets page to 1 and empties the adapter before requesting. It passes
            // cacheOnRefresh, so the new first page replaces the offline cache.
            messageFragment.page = 1;

            messageFragment.messageAdapter.clearData();
            messageFragment.requestMessages(false, true);

        } else {
            AppUtils.showWarningSnackbarTimed(messageFragment.activity, messageFragment.activity.getString(R.string.connect_network), 1.0);
            messageFragment.refreshView.stopRefresh();
        }
    }

    // Load more: request the next page
    @Override
    public void onLoadMore(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(messageFragment.activity)) {
            messageFragment.showLoading(messageFragment.activity.getString(R.string.loading_data));
            // Load-more keeps the current page and caches nothing.
            messageFragment.requestMessages(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(messageFragment.activity, messageFragment.activity.getString(R.string.connect_network), 1.0);
            messageFragment.refreshView.stopLoadMore();
        }
    }
}
