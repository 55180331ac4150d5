/*
 * Sends an accepted friend request to the chat server and hands the reply to FriendAddCallback,
 * which posts its delayed greeting to the handler this shared instance owns.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.seltaria.androidapp.rongyun.bean.NewsFriendsInfo;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/*
使用handler。同意添加好友后，打招呼信息延后发送
 */
public class FriendAddHelper {
    private static FriendAddHelper instance;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new FriendAddHandler(this);

    private FriendAddHelper() {
    }

    public static FriendAddHelper getInstance() {
        if (instance == null) {
            instance = new FriendAddHelper();
        }
        return instance;
    }


    public void addFriend(final NewsFriendsInfo.ApiListBean bean, final Context context, final String friendId, final String requestId, final String rename, final String title) {
        // Without a context, friend id or request id nothing is sent and no callback ever runs.
        if (context == null || TextUtils.isEmpty(friendId) || TextUtils.isEmpty(requestId)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String access = preferences.getString("access_token", null);
        String userId = preferences.getString("userid", null);
        // The user must be logged in: an empty access_token or userid in the user_info preferences
        // also returns silently.
        if (TextUtils.isEmpty(access) || TextUtils.isEmpty(userId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("access_token", access);
        params.put("request_id", requestId);
        params.put("friendid", friendId);
        // rename is sent as given, even when null or empty.
        params.put("rename", rename);

        HttpHelper.request(HttpMethod.POST, context, "https://api.chatservice.example/rongcloud/userinfo/add_friend", params,
                new FriendAddCallback(this, bean, friendId, context, title));
    }


}
