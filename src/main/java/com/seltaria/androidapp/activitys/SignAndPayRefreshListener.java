/*
 * Pull-to-refresh sets page back to 1 and clears the adapter before calling loadPage. Load-more
 * calls loadPage with page unchanged and depends on SignAndPayCallback to advance it.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;

class SignAndPayRefreshListener extends XRefreshView.SimpleXRefreshListener
{
    final SignAndPayManActivity activity;

    SignAndPayRefreshListener(SignAndPayManActivity activity) { this.activity = activity; }

    @Override
    public void onRefresh()
    {
        activity.page = 1;
        activity.adapter.clearData();
        activity.loadPage();
    }

    @Override
    public void onLoadMore(boolean isSilence)
    {
        activity.loadPage();
    }
}
