/*
 * Reports a user's points action, given as type, to the backend when constructed and lets
 * IntegralCallback show the outcome. The constructor reads the access token, user type and current
 * user id from the "user_info" preferences, picks the target user, sets the flags the callback
 * reads, and only then calls reportCapped. Nothing is sent unless token, user id and type are all
 * non-empty.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class IntegralChecker {
    /** 积分类型，例如 "login" */
    private String type;
    private String accessToken;
    private String userId;
    private String userType;
    /**
     * This initializer runs before either constructor body, so context is ready when the
     * preferences are read.
     */
    Context context = MyApp.getInstance();
    SharedPreferences prefs;
    boolean isCurrentUser;
    boolean isLogin;
    boolean integralRewarded;
    boolean silent; // 静默模式：不弹出积分提示

    public IntegralChecker(String type, boolean silent) {
        // A null userId makes the current user the target.
        this(type, silent, null);
    }

    public IntegralChecker(String type, boolean silent, String userId) {
        this.type = type;
        this.silent = silent;
        SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.accessToken = prefs.getString("access_token", "");
        this.userType = prefs.getString("type", "");
        String currentUserId = prefs.getString("userid", "");

        // Null or empty targets the stored current user; for example userId "42" with stored "42"
        // still sets isCurrentUser, while "7" clears it, which suppresses every toast in
        // IntegralCallback.
        if (TextUtils.isEmpty(userId)) {
            this.userId = currentUserId;
            this.isCurrentUser = true;
        } else {
            if (currentUserId.equals(userId)) {
                isCurrentUser = true;
            } else {
                isCurrentUser = false;
            }
            this.userId = userId;
        }

        // TextUtils.equals accepts a null type and then yields false.
        this.isLogin = TextUtils.equals(type, "login");

        // Must be set before reportCapped, since IntegralCallback reads and writes these
        // preferences.
        this.prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // Called last so every field the callback reads is already set.
        reportCapped();
    }

    private void reportCapped() {
        // Returning here sends no request, so no callback runs and the stored flag stays as it
        // was.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(type)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("userid", userId);
        params.put("type", type);
        params.put("usertype", userType);
        HttpHelper.request(HttpMethod.POST, context, "https://api.app-backend.example/v4_user/user/capped",
                params, new IntegralCallback(this));
    }
}
