package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MyMessageRefreshListener2 extends XRefreshView.a_2 {
    final MyMessageFragment2 messageFragment;

    MyMessageRefreshListener2(MyMessageFragment2 fragment) {
        this.messageFragment = fragment;
    }

    // Pull to refresh: reload from the first page
    @Override
    public void a() {
        if (NetworkUtils.isNetworkAvailable(messageFragment.activity)) {
            messageFragment.showLoading(messageFragment.activity.getString(R.string.loading_data));
            messageFragment.page = 1;

            messageFragment.messageAdapter.clear();
            messageFragment.requestMessages(false, true);

        } else {
            AppUtils.showWarningSnackbarTimed(messageFragment.activity, messageFragment.activity.getString(R.string.connect_network), 1.0);
            messageFragment.refreshView.d();
        }
    }

    // Load more: request the next page
    @Override
    public void b(boolean isSilence) {
        if (NetworkUtils.isNetworkAvailable(messageFragment.activity)) {
            messageFragment.showLoading(messageFragment.activity.getString(R.string.loading_data));
            messageFragment.requestMessages(false, false);
        } else {
            AppUtils.showWarningSnackbarTimed(messageFragment.activity, messageFragment.activity.getString(R.string.connect_network), 1.0);
            messageFragment.refreshView.d();
        }
    }
}
