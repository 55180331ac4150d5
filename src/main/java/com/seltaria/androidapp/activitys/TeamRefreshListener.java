/*
 * Connects the team list's pull-to-refresh and load-more gestures to TeamManagerActivity. Refresh
 * always calls refreshMembers. Load-more checks the network first and then either calls
 * loadMembers or shows a connect warning.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class TeamRefreshListener extends XRefreshView.SimpleXRefreshListener
{
    final TeamManagerActivity activity;

    TeamRefreshListener(TeamManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        // No network check is made here, unlike in onLoadMore.
        activity.refreshMembers();
    }

    @Override
    public void onLoadMore(boolean isSilence)
    {
        if (NetworkUtils.isNetworkAvailable(activity.activity))
        {
            activity.loadMembers();
        }
        else
        {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1d);
            // Without a network the load-more footer is stopped here, since no reply will arrive to
            // stop it.
            activity.refreshView.stopLoadMore();
        }
    }
}
