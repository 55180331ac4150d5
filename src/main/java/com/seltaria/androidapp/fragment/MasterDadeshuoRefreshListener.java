/*
 * Connects the refresh view's gestures to MasterDadeshuoFragment. A pull-down refresh, when
 * online, clears the list and requests page 1. A pull-up always calls requestData(true), which
 * handles the offline case with its cache fallback.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class MasterDadeshuoRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MasterDadeshuoFragment fragment;

    MasterDadeshuoRefreshListener(MasterDadeshuoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.context)) {
            fragment.page = 1;
            fragment.adapter.clearData();
            // false marks this as a first-page request, so a code 1 reply gets cached.
            fragment.requestData(false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.context, fragment.context.getString(R.string.connect_network),
                    1.0);
            fragment.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        fragment.requestData(true);
    }
}
