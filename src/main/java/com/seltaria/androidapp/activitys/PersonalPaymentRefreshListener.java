/*
 * Connects XRefreshView gestures to PersonalPaymentHistoryActivity.loadPayments, passing the
 * activity's current isOtherType flag so both refresh and paging stay on the same list type.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

/**
 * Pull to refresh reloads from the first page (mode 16), and load more appends the next page (mode
 * 5).
 */
class PersonalPaymentRefreshListener extends XRefreshView.SimpleXRefreshListener
{
    final PersonalPaymentHistoryActivity activity;

    PersonalPaymentRefreshListener(PersonalPaymentHistoryActivity activity) { this.activity = activity; }

    @Override
    public void onRefresh()
    {
        activity.loadPayments(16, activity.isOtherType);
    }

    @Override
    public void onLoadMore(boolean isSilence)
    {
        // Only load more checks connectivity; refresh calls loadPayments without a check.
        if (NetworkUtils.isNetworkAvailable(activity.activity))
        {
            activity.loadPayments(5, activity.isOtherType);
        }
        else
        {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network), 1d);
            // No request runs on this path, so the footer has to be stopped here or it would keep
            // showing.
            activity.refreshView.stopLoadMore();
        }
    }
}
