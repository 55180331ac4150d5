/*
 * Handles one page of SignAndPayInfo for SignAndPayManActivity's paged list. On code 1 with a
 * non-empty list, the items are appended and the activity's page field goes up by one. Codes other
 * than 1 show CodeMessage's text. After every parsed reply and every failure, the refresh and
 * load-more indicators stop and loading is hidden.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.SignAndPayInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SignAndPayCallback extends ResponseCallback2
{
    final SignAndPayManActivity activity;

    SignAndPayCallback(SignAndPayManActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(int statusCode, String url, String responseBody)
    {
        Gson gson = new Gson();
        SignAndPayInfo signAndPayInfo = gson.fromJson(responseBody, SignAndPayInfo.class);
        if (signAndPayInfo != null && signAndPayInfo.getCode() == 1)//获取数据成功
        {
            if (signAndPayInfo.getTemple_list() != null && signAndPayInfo.getTemple_list().size() > 0)
            {
                activity.adapter.addItems(signAndPayInfo.getTemple_list());
                // page advances only after items were added, so an empty page, a rejected reply or
                // a failure leaves it where it was.
                activity.page++;
            }
        }
        else if (signAndPayInfo != null && signAndPayInfo.getCode() != 1)
        {
            AppUtils.showWarningSnackbarTimed(activity.activity, CodeMessage.getCodeMessage(signAndPayInfo.getCode()), 1d);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

   @Override
   public void onFailure(int statusCode, String url, String responseBody, Throwable error)
   {
       activity.refreshView.stopRefresh();
       activity.refreshView.stopLoadMore();
       AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1d);
       activity.hideLoading();
    }
}
