/*
 * Copies the user's profile reply into the user_info shared preferences. Each field of the parsed
 * UpdatePersonalInfo is written as a string, several of them under two keys so readers using
 * either name find the same value, and everything is committed at once. A failed request writes
 * nothing.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.UpdatePersonalInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class UserInfoCallback extends ResponseCallback2 {
    final MainActivity activity;
    UserInfoCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        UpdatePersonalInfo personalInfo = gson.fromJson(result, UpdatePersonalInfo.class);
        SharedPreferences preferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = preferences.edit();
        // The master id is stored as both userid and masterId; templeid/templeId and
        // realname/masterName below follow the same pattern.
        userEditor.putString("userid",personalInfo.getMasterId());
        userEditor.putString("masterId",personalInfo.getMasterId());
        userEditor.putString("templeid",personalInfo.getTempleId());
        userEditor.putString("templeId",personalInfo.getTempleId());
        userEditor.putString("realname",personalInfo.getRealname());
        userEditor.putString("masterName",personalInfo.getRealname());
        userEditor.putString("username",personalInfo.getUserName());
        userEditor.putString("templeName",personalInfo.getTempleName());
        userEditor.putString("avatar",personalInfo.getAvatar());
        // Counters and status flags are stored as the strings the getters return, not as numbers.
        userEditor.putString("wit_num",personalInfo.getWit_num());
        userEditor.putString("type",personalInfo.getType());
        userEditor.putString("level", personalInfo.getLevel());
        userEditor.putString("paypassword",personalInfo.getPaypassword());
        userEditor.putString("verify_status", personalInfo.getVerify_status());
        userEditor.putString("verify_status_t",personalInfo.getVerify_status_t());
        userEditor.putString("verify_bank_status",personalInfo.getVerify_bank_status());
        userEditor.putString("phone",personalInfo.getPhone());
        // A getter returning null removes that key, since SharedPreferences.Editor.putString with
        // a null value acts like remove.
        userEditor.putString("unionid",personalInfo.getUnionid());
        userEditor.putString("openid",personalInfo.getOpenid());
        userEditor.putString("bind_status_facebook",personalInfo.getBind_status_facebook());
        userEditor.putString("bind_status_twitter",personalInfo.getBind_status_twitter());
        userEditor.putString("bind_status_line",personalInfo.getBind_status_line());
        userEditor.putString("news_num",personalInfo.getNews_num());
        userEditor.putString("voice_num",personalInfo.getVoice_num());
        userEditor.putString("answer_num",personalInfo.getAnswer_num());
        userEditor.putString("user_num",personalInfo.getUser_num());
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is not read here.
        userEditor.commit();
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {

    }
}
