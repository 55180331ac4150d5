/*
 * Updates the counters shown on MineFragment. A code 1 reply writes the four counts into
 * user_info. Every outcome, failure included, ends with loadNumbers.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.UpdatePersonalInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserCountCallback extends ResponseCallback2 {
    final MineFragment fragment;

    UserCountCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String jsonString) {
        Gson gson = new Gson();
        UpdatePersonalInfo info = gson.fromJson(jsonString, UpdatePersonalInfo.class);
        if (info != null && info.getCode() == 1) {
            // 更新用户信息
            SharedPreferences.Editor edit = fragment.activity.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE).edit();
            edit.putString("news_num", info.getNews_num());
            edit.putString("voice_num", info.getVoice_num());
            edit.putString("answer_num", info.getAnswer_num());
            // 更新用户信息
            edit.putString("user_num", info.getUser_num());
            // commit writes synchronously, so the new counts are stored before loadNumbers runs.
            edit.commit();
            fragment.loadNumbers();
        } else {
            // An error code stores nothing but still calls loadNumbers.
            fragment.loadNumbers();
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString, String errorMsg, Throwable throwable) {
        fragment.loadNumbers();
    }
}
