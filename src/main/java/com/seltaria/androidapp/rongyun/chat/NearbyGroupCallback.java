/*
 * Handles the response to a hot-group page request started by NearbyGroupFragment.fetchHotGroups,
 * writing into that fragment's adapter, refresh view and page counter. Both the success and
 * failure paths stop the refresh and load-more indicators.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.NearbyGroupInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class NearbyGroupCallback extends ResponseCallback2 {
    final NearbyGroupFragment nearbyGroupFragment;
    final boolean fromRefresh;

    NearbyGroupCallback(NearbyGroupFragment nearbyGroupFragment, boolean fromRefresh) {
        super();
        this.nearbyGroupFragment = nearbyGroupFragment;
        this.fromRefresh = fromRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // A first-page request clears old items before parsing, so a refresh that returns an error
        // code, or code 1 with an empty or null list, leaves the list empty.
        if(fromRefresh){
            nearbyGroupFragment.adapter.clearData();
        }
        nearbyGroupFragment.refreshView.stopRefresh();
        nearbyGroupFragment.refreshView.stopLoadMore();
        NearbyGroupInfo nearbyGroupInfo=new Gson().fromJson(responseString,NearbyGroupInfo.class);
        if(nearbyGroupInfo!=null){
            List<NearbyGroupInfo.ApiListBean> groupInfoList =nearbyGroupInfo.getApi_list();
            if(nearbyGroupInfo.getCode()==1&&groupInfoList!=null&&groupInfoList.size()>0){
                nearbyGroupFragment.adapter.addItems(groupInfoList);
                // page advances only when a non-empty page arrives. If page 1 returns items, the
                // next load-more asks for page 2; if it returns none, page stays at 1.
                nearbyGroupFragment.page++;
            }else if(nearbyGroupInfo.getCode()!=1){//进行提示
                AppUtils.showWarningSnackbarTimed(nearbyGroupFragment.context, CodeMessage.getCodeMessage(nearbyGroupInfo.getCode()), 1.0);
            }
        }


    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // A transport failure keeps the current items, even for a refresh, and shows the network
        // warning.
        nearbyGroupFragment.refreshView.stopRefresh();
        nearbyGroupFragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(nearbyGroupFragment.context, nearbyGroupFragment.getString(R.string.connect_network), 1.0);
    }
}
