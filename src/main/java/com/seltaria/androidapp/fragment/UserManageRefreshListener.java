/*
 * Connects the refresh view's gestures to UserManageFragment. Refresh empties the list and reloads
 * from page 1, and load-more asks for the current page. Without a network, each gesture shows a
 * warning and stops its own indicator.
 */
package com.seltaria.androidapp.fragment;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class UserManageRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final UserManageFragment fragment;

    UserManageRefreshListener(UserManageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        if (NetworkUtils.isNetworkAvailable(fragment.activity))
        {
            fragment.page = 1;
            // loaded is forced true so loadData's first guard passes, but the fragment must still
            // be visible.
            fragment.loaded = true;
            // Cleared before the request so the callback's append starts from an empty list.
            fragment.adapter.clearData();
            fragment.loadData();
        } else
        {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0D);
            fragment.refreshView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(boolean isSilence)
    {
        if (NetworkUtils.isNetworkAvailable(fragment.activity))
        {
            fragment.loaded = true;
            // page is not reset and holds the next page set by the last successful load.
            fragment.loadData();
        } else
        {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network), 1.0D);
            fragment.refreshView.stopLoadMore();
        }
    }
}
