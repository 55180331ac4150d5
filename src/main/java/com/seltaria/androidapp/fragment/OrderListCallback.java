/*
 * Applies one page of the order list to OrderListFragment. On refresh the adapter is cleared
 * first; a code-1 reply with items is appended and advances page, and any other code shows the
 * message CodeMessage gives for it. Success and failure both stop the refresh and load-more
 * indicators.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.masterPublish.order.OrderListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class OrderListCallback extends ResponseCallback2 {
    final OrderListFragment fragment;
    final boolean refresh;

    OrderListCallback(OrderListFragment fragment, boolean refresh) {
        super();
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseString) {
        Gson mGson = new Gson();
        if (refresh) {
            // Clearing here, not before the request, keeps the old rows on screen until the reply
            // arrives.
            fragment.adapter.clearData();
        }
        OrderListInfo info = mGson.fromJson(responseString, OrderListInfo.class);
        if (info != null && info.getCode() == 1) {
            if (info.getApi_list() != null && info.getApi_list().size() > 0) {
                fragment.adapter.addItems(info.getApi_list());
                // page only moves past pages that returned items, so an empty page is asked for
                // again on the next load-more.
                fragment.page++;
            }
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(fragment.context, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int statusCode, String headers, String responseString, Throwable throwable) {
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.getString(R.string.connect_network_fails), 1.0);
    }
}
