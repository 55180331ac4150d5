package com.seltaria.androidapp.rongyun.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.RongImManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 融云工具类
 */
public class RongYunUtils {
    /**
     * 连接融云服务器，失败时重新获取token
     **/
    public static void connect(String rongYunToken, final String nickName, final String avatarUrl) {
        // Connects with the given token. A rejected token or any connect error asks the server for
        // a new token, and then reconnects once through connectSimple.
        RongIM.connect(rongYunToken, new ConnectRetryCallback(nickName, avatarUrl));
    }

    /**
     * 向服务器申请新的融云token并重新连接
     **/
    public static void updateUserInfo(final String nickName, final String avatarUrl) {
        // Without a stored user id and access token the server can't issue a token, so the call
        // returns early and nothing happens.
        SharedPreferences preferences = MyApp.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String uid = preferences.getString("userid", "");
        final String token = preferences.getString("access_token", "");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }
        final String name = TextUtils.isEmpty(nickName) ? "" : nickName;
        final String avatar = TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
        // A relative avatar path gets ApiConfig.baseUrl put in front of it. An empty avatar
        // becomes just BASE_URL.
        final String headimg = avatar.startsWith("http") ? avatar : ApiConfig.baseUrl + avatar;
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("userid", uid);
        params.put("avatar", headimg);
        params.put("access_token", token);
        // On success, TokenUpdateCallback stores the new token and reconnects with
        // ConnectOnlyCallback. That callback doesn't retry again, so a bad token can't loop.
        HttpHelper.request(HttpMethod.GET, MyApp.getInstance(), "https://api.chatservice.example/rongcloud/userinfo/update_token", params,
                new TokenUpdateCallback(preferences, token, name, headimg));
    }

    /**
     * 连接融云服务器
     **/
    public static void connectSimple(String rongYunToken, final String nickName, final String avatarUrl) {
        // Connects with no recovery. Token and connect errors are ignored.
        RongIM.connect(rongYunToken, new ConnectOnlyCallback(nickName, avatarUrl));
    }

    /**
     * Runs after every successful connect. It removes user "1246393" from the blacklist,
     * broadcasts "rongyunconnect", and then writes the user into both the friends and users
     * tables.
     */
    public static void onConnected(String userId, String nickName, String avatarUrl) {
        RongImManager.getInstance().refreshNameCache();
        removeFromBlacklist("1246393");
        MyApp.getInstance().sendBroadcast(new Intent("rongyunconnect"));
        if (!TextUtils.isEmpty(userId)) {
            // With no nickname, the user id is used as the display name.
            String name = TextUtils.isEmpty(nickName) ? userId : nickName;
            String headImage = TextUtils.isEmpty(avatarUrl) ? "" : (avatarUrl.startsWith("http") ? avatarUrl : ApiConfig.baseUrl + avatarUrl);
            DatabaseManager db = DatabaseManager.getInstance(MyApp.getInstance());
            ContentValues values = new ContentValues();
            values.put("userId", AppUtils.nullToEmpty(userId));
            values.put("name", AppUtils.nullToEmpty(name));
            values.put("avatar", AppUtils.nullToEmpty(headImage));
            // The same values are upserted into both tables, keyed on userId. The database is
            // closed after both writes.
            db.insertOrUpdate("friends", null, values, "userId=?", userId);
            db.insertOrUpdate("users", null, values, "userId=?", userId);
            db.close();
        }
    }

    /**
     * A null or empty Uri falls back to the default user avatar.
     */
    public static String resolveAvatarUrl(Uri avatarUri, Context context) {
        if (avatarUri == null) {
            return AvatarUtil.getDefaultUserAvatar(context);
        }
        return TextUtils.isEmpty(avatarUri.toString()) ? AvatarUtil.getDefaultUserAvatar(context) : avatarUri.toString();
    }

    /**
     * URLs starting with file or http pass through unchanged, and anything else gets BASE_URL put
     * in front. Null or empty input returns BASE_URL alone.
     */
    public static String toFullUrl(String avatarUrl) {
        String url = TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
        url = (url.startsWith("file") || url.startsWith("http")) ? url : ApiConfig.baseUrl + url;
        return url;
    }

    /**
     * Same prefix rule as toFullUrl, but empty input gives the default user avatar.
     */
    public static Uri parseUserAvatarUri(String avatarUrl, Context context) {
        return TextUtils.isEmpty(avatarUrl) ? Uri.parse(AvatarUtil.getDefaultUserAvatar(context)) :
                ((avatarUrl.startsWith("file") || avatarUrl.startsWith("http")) ? Uri.parse(avatarUrl)
                        : Uri.parse(ApiConfig.baseUrl + avatarUrl));
    }

    /**
     * Same prefix rule, but empty input gives the default group avatar.
     */
    public static Uri parseGroupAvatarUri(String avatarUrl, Context context) {
        return TextUtils.isEmpty(avatarUrl) ? Uri.parse(AvatarUtil.getDefaultGroupAvatar(context)) :
                ((avatarUrl.startsWith("file") || avatarUrl.startsWith("http")) ? Uri.parse(avatarUrl)
                        : Uri.parse(ApiConfig.baseUrl + avatarUrl));
    }

    /**
     * Same prefix rule, but empty input gives the generic default avatar.
     */
    public static Uri parseDefaultAvatarUri(String avatarUrl, Context context) {
        return TextUtils.isEmpty(avatarUrl) ? Uri.parse(AvatarUtil.getDefaultUserAvatar(context)) :
                ((avatarUrl.startsWith("file") || avatarUrl.startsWith("http")) ? Uri.parse(avatarUrl)
                        : Uri.parse(ApiConfig.baseUrl + avatarUrl));
    }

    /**
     * Removes the conversation from the list. Only when deleteMsg is true and removal succeeds are
     * its messages cleared as well.
     */
    public static void removeConversation(Conversation.ConversationType conversationType, final String targetId, final boolean deleteMsg) {
        RongIM.getInstance().removeConversation(conversationType, targetId, new RemoveConversationCallback(deleteMsg, conversationType, targetId));
    }

    public static void clearMessages(Conversation.ConversationType conversationType, final String targetId) {
        RongIM.getInstance().clearMessages(conversationType, targetId, new ClearMessagesCallback());
    }

    public static void setConversationToTop(Conversation.ConversationType type, final String targetId, final boolean isTopped) {
        // An empty target id is skipped, and so is a null RongIM instance.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationToTop(type, targetId, isTopped, new ConversationTopCallback());
        }
    }

    public static void setConversationNotification(Conversation.ConversationType conversationType, final String targetId, final boolean isNoDisturb) {
        // True maps to DO_NOT_DISTURB and false maps to NOTIFY.
        Conversation.ConversationNotificationStatus level = isNoDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB :
                Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, level, new NotificationStatusCallback());
    }

    public static void addToBlacklist(final String uid) {
        RongIM.getInstance().addToBlacklist(uid, new BlacklistAddCallback());
    }

    public static void removeFromBlacklist(String uid) {
        RongIM.getInstance().removeFromBlacklist(uid, new BlacklistRemoveCallback());
    }

    public static void clearUnreadStatus(Conversation.ConversationType conversationType, final String targetId) {
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new UnreadStatusCallback());
    }

    /**
     * Fetches the conversations of the given types, then clears the unread status of each one.
     */
    public static void clearAllUnreadStatus(Conversation.ConversationType... conversationTypes) {
        RongIM.getInstance().getConversationList(new UnreadClearCallback(), conversationTypes);
    }
}
