package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class BlessRefreshListener extends XRefreshView.a_2 {
    final MyBlessFragment blessFragment;

    BlessRefreshListener(MyBlessFragment fragment) {
        this.blessFragment = fragment;
    }

    // Pull to refresh: reload from the first page
    @Override
    public void a() {
        if (NetworkUtils.isNetworkAvailable(blessFragment.activity)) {
            blessFragment.showLoading(blessFragment.activity.getString(R.string.loading_data));
            blessFragment.page = 1;
            blessFragment.canLoad = true;
            blessFragment.adapter.clear();
            blessFragment.requestUserList(false, true);

        } else {
            AppUtils.showWarningSnackbarTimed(blessFragment.activity, blessFragment.activity.getString(R.string.connect_network), 1.0);
            blessFragment.refreshView.d();
        }
    }

    // Load more: request the next page
    @Override
    public void b(boolean isSilence) {
        if (!NetworkUtils.isNetworkAvailable(blessFragment.activity)) {
            AppUtils.showWarningSnackbarTimed(blessFragment.activity, blessFragment.activity.getString(R.string.connect_network), 1.0);
            blessFragment.refreshView.d();
        } else  {
             blessFragment.showLoading(blessFragment.activity.getString(R.string.loading_data));
            blessFragment.canLoad = true;
            blessFragment.requestUserList(false, false);
        }
    }
}
