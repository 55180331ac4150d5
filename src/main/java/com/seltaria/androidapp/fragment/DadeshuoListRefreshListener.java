/*
 * Pull-to-refresh and load-more handler for DadeshuoListFragment. Each action goes ahead only with
 * network: it sets mCanLoad and calls loadData. Without network it warns and stops the matching
 * animation, because no request will end it.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class DadeshuoListRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final DadeshuoListFragment fragment;

    DadeshuoListRefreshListener(DadeshuoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // A refresh restarts at page 1 and passes true, so the list callback clears the old
            // items first.
            fragment.mPage = 1;
            fragment.mCanLoad = true;
            fragment.loadData(true);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.mContext, fragment.mContext.getString(R.string.connect_network), 1.5);
            fragment.mRefreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilent) {
        if (NetworkUtils.isNetworkAvailable(fragment.mContext)) {
            fragment.mCanLoad = true;
            fragment.loadData(false);
        } else {
            AppUtils.showWarningSnackbarTimed(fragment.mContext, fragment.mContext.getString(R.string.connect_network), 1.5);
            fragment.mRefreshView.stopLoadMore();
        }
    }
}
