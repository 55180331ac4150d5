/*
 * Handles the IM token reply on the main screen. A reply with code 1 and a non-empty token saves
 * it under "rongyuntoken" in the user_info preferences, then connects to the IM service with that
 * token and the user id and name given at construction. Any other reply, or a failed request,
 * leaves stored data untouched.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.RongYunToken;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class RongTokenCallback extends ResponseCallback2 {
    final MainActivity activity;
    final String userId;
    final String userName;
    RongTokenCallback(MainActivity mainActivity, String userId, String userName) {
        this.activity = mainActivity;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        RongYunToken token = gson.fromJson(result,RongYunToken.class);
        if (token != null && token.getCode()==1 && !TextUtils.isEmpty(token.getRongcloudToken())) {
            // The token is committed before connecting, so it stays saved whatever the connect
            // attempt does.
            SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("rongyuntoken", token.getRongcloudToken());
            editor.commit();
            RongYunUtils.connect(token.getRongcloudToken(), userId, userName);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
    }
}
