/*
 * Fills in parts of ErweimaActivity from the user's basic-info reply. With code 1 and an api_list,
 * integralView gets a background that AppUtils picks from the user's level and user type.
 * templeView is shown with the temple name when that name is non-empty.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserInfoCallback extends ResponseCallback2{
    final ErweimaActivity erweimaActivity;
    UserInfoCallback(ErweimaActivity erweimaActivity){
        this.erweimaActivity=erweimaActivity;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        UserBasicInfo userBasicInfo = gson.fromJson(response, UserBasicInfo.class);
        if ((userBasicInfo != null) && (userBasicInfo.getCode() == 1) && (userBasicInfo.getApi_list() != null)) {
            //update view
            UserBasicInfo.ApiListBean detailInfo = userBasicInfo.getApi_list();
            AppUtils.setIntegralBackground(erweimaActivity.integralView, detailInfo.getLevel(), detailInfo.getUserType());
            String TempleName = detailInfo.getTempleName();
            // templeView's visibility is only ever switched on here, so an empty name leaves it as
            // it was.
            if(!TextUtils.isEmpty(TempleName)){
                erweimaActivity.templeView.setVisibility(View.VISIBLE);
                erweimaActivity.templeView.setText(TempleName);
            }
        }
    }
    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {

    }
}
