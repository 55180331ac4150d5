/*
 * Turns the address-list reply for the manage-address screen into UI state. The body is parsed
 * with Gson into the activity's shared addressInfo field, cached as raw JSON on refresh or
 * load-more, and pushed into the adapter when it holds addresses. Every outcome, success or
 * failure, ends by hiding the loading indicator and stopping the pull-to-refresh view, and each
 * case without rows shows the empty layout.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.AddressInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class AddressListCallback extends ResponseCallback2 {
    final ManagerAddressActivity activity;
    final boolean isRefresh;
    final boolean isLoadMore;
    /**
     * The two flags record which kind of request this reply answers. With both false, the reply is
     * shown but never cached.
     */
    AddressListCallback(ManagerAddressActivity manaAddrActivity, boolean refresh, boolean more) {
        this.activity = manaAddrActivity;
        this.isRefresh = refresh;
        this.isLoadMore = more;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String result) {
        // Only refresh or load-more responses overwrite the cache, and only a body with code 1 is
        // stored.
        Gson gson = new Gson();
        // A null or empty body parses to null, which falls through to the last branch and shows
        // the empty layout.
        activity.addressInfo = gson.fromJson(result, AddressInfo.class);
        if ((isRefresh || isLoadMore) && activity.addressInfo != null && activity.addressInfo.getCode() == 1) {
            SharedPreferences sharedPreferences = activity.context.getSharedPreferences("down_load_my_address_data_info_ac", Context.MODE_PRIVATE);
            // commit() writes synchronously, and the cache holds the raw JSON string rather than
            // the parsed object.
            sharedPreferences.edit().putString("down_load_my_address_data", result).commit();
        }
        if (activity.addressInfo != null && activity.addressInfo.getCode() == 1 && activity.addressInfo.getUser_list() != null && activity.addressInfo.getUser_list().size() > 0) {
            if (activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
            }
            // The list is replaced rather than appended, so a load-more reply also shows only this
            // response's rows.
            activity.adapter.clearData();
            activity.adapter.addItems(activity.addressInfo.getUser_list());
        } else if (activity.addressInfo != null && activity.addressInfo.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(activity.addressInfo.getCode()), 1.0);
            if (activity.emptyLayout.getVisibility() == View.GONE) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (activity.emptyLayout.getVisibility() == View.GONE) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        activity.hideLoading();
        activity.refreshView.stopRefresh();
    }

    @Override
    public void onFailure(int statusCode, String statusMessage, String exception, Throwable result) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        activity.hideLoading();
        activity.refreshView.stopRefresh();
        if (activity.emptyLayout.getVisibility() == View.GONE) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
