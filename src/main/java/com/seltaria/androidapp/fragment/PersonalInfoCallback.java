/*
 * Handles the profile reply for MineFragment. Every successful HTTP reply is first written raw to
 * the detail cache and then parsed into the fragment's personalInfo. On code 1 it loads the
 * avatar, optionally saves the info, sends a message to the fragment's handler and refreshes the
 * user state; otherwise it falls back to the avatar stored in user_info. The saveInfo and
 * showError flags, fixed at construction, choose the handler message and whether warnings are
 * shown.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.PersonalInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class PersonalInfoCallback extends ResponseCallback2 {
    final MineFragment fragment;
    final boolean saveInfo;
    final boolean showError;

    PersonalInfoCallback(MineFragment fragment, boolean saveInfo, boolean showError) {
        this.fragment = fragment;
        this.saveInfo = saveInfo;
        this.showError = showError;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String rawJsonResponse) {
        //更新个人信息的缓存
        SharedPreferences infoCache = fragment.activity.getSharedPreferences("user_info_detail", Context.MODE_PRIVATE);
        // The reply is written before its code is checked, so a reply with any code replaces the
        // cached detail.
        infoCache.edit().putString("user_info_detail_string", rawJsonResponse).commit();
        //处理当前显示的数据
        Gson gson = new Gson();
        // personalInfo is shared fragment state. A null parse or an error reply also overwrites
        // it.
        fragment.personalInfo = gson.fromJson(rawJsonResponse, PersonalInfo.class);
        if (fragment.personalInfo != null && fragment.personalInfo.getCode() == 1) {
            fragment.loadAvatar(fragment.avatarView, fragment.personalInfo.getAvatar());
            // The message sends what = 1 after saving and 0 otherwise. ProfileHandler shows the
            // same toast for either value.
            if (saveInfo) {
                fragment.saveUserInfo(fragment.personalInfo);
                fragment.handler.sendEmptyMessage(1);
            } else {
                fragment.handler.sendEmptyMessage(0);
            }
            fragment.refreshUserState();
            // The mine_erweima view gets the fragment as its click listener only after a code 1
            // reply.
            fragment.rootView.findViewById(R.id.mine_erweima).setOnClickListener(fragment);
        } else {
            String avatarString = fragment.activity.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE).getString("avatar", "");
            fragment.loadAvatar(fragment.avatarView, avatarString);
            // When showError is false, the warning is not shown.
            if (showError) {
                AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R
                        .string.loading_fails), 1.0);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString, String errorMsg, Throwable throwable) {
        if (showError) {
            AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string
                            .connect_network_fails),
                    1.0);
        }
    }
}
