/*
 * Pull-to-refresh listener for the manage-address screen. With a network it clears the adapter and
 * asks the activity for the address list. Without one it warns the user and stops the refresh
 * indicator itself.
 */
package com.seltaria.androidapp.activitys;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.NetworkUtils;

class AddressRefreshCallback extends XRefreshView.SimpleXRefreshListener {
    final ManagerAddressActivity activity;
    AddressRefreshCallback(ManagerAddressActivity managerAddressActivity) {
        this.activity = managerAddressActivity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.adapter.clearData();
            activity.requestAddressList(false, true);
        } else {
            AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network), 1.0);
            // No request was made, so no response callback will stop the spinner; it has to be
            // stopped here.
            activity.refreshView.stopRefresh();
        }
    }
}
