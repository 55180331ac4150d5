/*
 * Handles the server reply for the nearby users list. On success it clears the adapter when
 * refreshing, stops the refresh indicator and parses the JSON with Gson. When the code is 1 and
 * the list is non-empty, it appends the items and advances fragment.page. Any other code shows its
 * mapped message, and a network failure stops the indicator and shows the connection warning.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.NearbyFriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class NearbyFriendsCallback extends ResponseCallback2 {

    final NearbyFriendsFragment fragment;
    final boolean showRefresh;

    public NearbyFriendsCallback(NearbyFriendsFragment nearbyFriendsFragment, boolean showRefresh) {
        this.fragment = nearbyFriendsFragment;
        this.showRefresh = showRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
       // A true value marks a reload from page 1, so existing rows are removed before the new page
       // is added.
       if (showRefresh){
           fragment.adapter.clearData();
       }
        // Only the refresh indicator is stopped, matching NearbyFriendsFragment, which disables
        // load-more.
        fragment.refreshView.stopRefresh();
        Gson gson = new Gson();
        // A null bean, such as from an empty body, leaves the adapter unchanged apart from any
        // clearing above.
        NearbyFriendsInfo bean = gson.fromJson(response, NearbyFriendsInfo.class);
        if (bean != null) {
            List<NearbyFriendsInfo.ApiListBean> list = bean.getApi_list();
            // The page advances only on a non-empty page with code 1. For example, an empty page 1
            // leaves page at 1, with no warning.
            if (bean.getCode() == 1 && list != null && list.size() >0) {
                fragment.adapter.addItems(list);
               fragment.page++;
            }else if (bean.getCode() != 1) {
                AppUtils.showWarningSnackbarTimed(fragment.context, CodeMessage.getCodeMessage(bean.getCode()), 1.0);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable t) {
        fragment.refreshView.stopRefresh();
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.getString(R.string.connect_network), 1.0);
    }
}
