/*
 * Handles the response to a nearby-temple page request started by
 * NearbyTempleFragment.fetchNearbyTemples, updating that fragment's adapter, refresh view and page
 * counter. Both the success and failure paths stop the refresh and load-more indicators.
 */
package com.seltaria.androidapp.rongyun.chat;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.rongyun.bean.NearbyTempleInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class NearbyTempleCallback extends ResponseCallback2 {
    final NearbyTempleFragment nearbyTempleFragment;
    final boolean fromRefresh;

    NearbyTempleCallback(NearbyTempleFragment nearbyTempleFragment, boolean fromRefresh) {
        super();
        this.nearbyTempleFragment = nearbyTempleFragment;
        this.fromRefresh = fromRefresh;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        // Items are cleared before parsing, so a first-page request that returns an error code, or
        // code 1 with an empty or null list, leaves the list empty.
        if(fromRefresh){
            nearbyTempleFragment.adapter.clearData();
        }
        nearbyTempleFragment.refreshView.stopRefresh();
        nearbyTempleFragment.refreshView.stopLoadMore();
        NearbyTempleInfo nearbyTempleInfo=new Gson().fromJson(responseString, NearbyTempleInfo.class);
        if(nearbyTempleInfo!=null){
            List<NearbyTempleInfo.ApiListBean> apiListBeans=nearbyTempleInfo.getApi_list();
            if(nearbyTempleInfo.getCode()==1&&apiListBeans!=null&&apiListBeans.size()>0){
                nearbyTempleFragment.adapter.addItems(apiListBeans);
                // page moves on only after a non-empty page. If page 3 returns items, the next
                // load-more asks for page 4; an empty page 3 keeps page at 3 with no message.
                nearbyTempleFragment.page++;
            }else if(nearbyTempleInfo.getCode()!=1){//进行提示
                AppUtils.showWarningSnackbarTimed(nearbyTempleFragment.context, CodeMessage.getCodeMessage(nearbyTempleInfo.getCode()), 1.0);
            }
        }


    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        // A transport failure leaves the current items in place, even when the request was a
        // refresh.
        nearbyTempleFragment.refreshView.stopRefresh();
        nearbyTempleFragment.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(nearbyTempleFragment.context, nearbyTempleFragment.getString(R.string.connect_network), 1.0);
    }
}
