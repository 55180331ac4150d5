package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

 class MyTempleRefreshListener extends XRefreshView.a_2 {
    final MyTempleFragment templeFragment;

    MyTempleRefreshListener(MyTempleFragment fragment) {
        this.templeFragment = fragment;
    }

    // Pull to refresh: reload from the first page
    @Override
    public void a() {
        if (NetworkUtils.isNetworkAvailable(templeFragment.context) || NetworkUtils.isNetworkConnected(templeFragment.context)) {
             templeFragment.showLoading(templeFragment.context.getString(R.string.loading_data));
            templeFragment.page = 1;
            templeFragment.templeAdapter.clear();
             templeFragment.requestTemples(false, true);

        } else {
            AppUtils.showWarningSnackbarTimed( templeFragment.context,  templeFragment.context.getString(R.string.connect_network), 1.0);
             templeFragment.refreshView.d();
        }
    }

    // Load more: request the next page
    @Override
    public void b(boolean isSilence) {
        if (!NetworkUtils.isNetworkAvailable(templeFragment.context) && !NetworkUtils.isNetworkConnected(templeFragment.context)) {
            AppUtils.showWarningSnackbarTimed( templeFragment.context,  templeFragment.context.getString(R.string.connect_network), 1.0);
             templeFragment.refreshView.d();
        } else {
             templeFragment.showLoading( templeFragment.context.getString(R.string.loading_data));
             templeFragment.requestTemples(false, false);
        }
    }
}
