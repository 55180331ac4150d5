/*
 * Handles the server reply for the nearby activity list. On success it clears the adapter for a
 * refresh, stops both indicators and parses the JSON with Gson. When the code is 1 and the list is
 * non-empty, it appends the items and advances fragment.page. A code other than 1 shows its mapped
 * message, and a network failure stops both indicators and shows the connection warning.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.NearbyActivityInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class NearbyActivityCallback extends ResponseCallback2 {
    final NearbyActivityFragment fragment;
    final boolean showRefresh;

    public NearbyActivityCallback(NearbyActivityFragment activityFragment, boolean loadRefresh) {
        this.fragment = activityFragment;
        this.showRefresh = loadRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
       // A true value marks a reload from page 1, so old rows are cleared before new ones arrive.
       // A false value means load-more, which appends.
       if (showRefresh){
           fragment.adapter.clearData();
       }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        Gson gson = new Gson();
        // A null bean, such as from an empty body, leaves the list unchanged apart from the
        // clearing above.
        NearbyActivityInfo bean = gson.fromJson(response, NearbyActivityInfo.class);
        if (bean != null) {
            List<NearbyActivityInfo.ApiListBean> list = bean.getApi_list();
            // The page advances only when items arrive. If page 2 comes back empty, page stays 2
            // and the next load-more asks for it again; code 1 with an empty list shows no
            // warning.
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
        fragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(fragment.context, fragment.getString(R.string.connect_network), 1.0);
    }
}
