/*
 * Builds the share-target list for ShareActivity from the conversations RongIMClient returns. Each
 * conversation becomes a ShareListInfo filled from local tables: groups from "groupDetail", and
 * other chats from "friends" with "users" as a fallback. Entries that cannot be resolved are
 * skipped. Entries are appended to activity.shareList, and after the loop the database is closed
 * and the adapter is cleared and refilled from that whole list. An error result or a null list
 * leaves the list and adapter untouched.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.database.Cursor;
import android.text.TextUtils;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.ShareListInfo;
import com.seltaria.androidapp.rongyun.utils.AvatarUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Extends the raw ResultCallback, so the result arrives as Object and is cast in onSuccess.
 */
class ShareConversationsCallback extends RongIMClient.ResultCallback {

    final ShareActivity activity;

    ShareConversationsCallback(ShareActivity act) {
        this.activity = act;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object object) {
        // The unchecked cast expects a List of Conversation; any other type throws
        // ClassCastException here.
        handleConversations((List<Conversation>) object);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

    }

    /**
     * Entries are appended, not replaced, so shareList keeps what it held before this call and the
     * adapter is given all of it.
     */
    public void handleConversations(List<Conversation> conversations) {
        if (conversations != null) {
            DatabaseManager manager = DatabaseManager.getInstance(activity.context);
            for (int i = 0; i < conversations.size(); ++i) {
                Conversation conversation = conversations.get(i);
                Conversation.ConversationType type = conversation.getConversationType();
                ShareListInfo shareInfo = new ShareListInfo();
                shareInfo.setType(type);
                if (type.equals(Conversation.ConversationType.GROUP)) {
                    String refId = conversation.getTargetId();
                    shareInfo.setUserId(refId);
                    // Groups are looked up by target id; a group with no cached row is left out of
                    // the list.
                    Cursor cursor = manager.query("groupDetail", "groupId=?", new String[]{refId});
                    if (cursor != null && cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                        String userCount = cursor.getString(cursor.getColumnIndex("inNumber"));
                        // isRedGroup and creatorId only decide whether the entry is added; name,
                        // avatar and inNumber fill the entry itself.
                        int isRedGroup = cursor.getInt(cursor.getColumnIndex("isRedGroup"));
                        String creatorId = cursor.getString(cursor.getColumnIndex("creatorId"));
                        shareInfo.setName(name);
                        shareInfo.setAvatar(avatar);
                        shareInfo.setUserCount(userCount);
                        // red packet groups are only offered to their creator
                        if (isRedGroup == 0) {
                            activity.shareList.add(shareInfo);
                        } else if (activity.userId.equals(creatorId)) {
                            activity.shareList.add(shareInfo);
                        }
                        manager.closeCursor(cursor);
                    }
                } else {
                    String refId;
                    // For non-group chats the peer is the target when the current user sent the
                    // last message, otherwise the sender. For example, with current user "A",
                    // sender "A" selects the target id and sender "B" selects "B".
                    if (activity.userId.equals(conversation.getSenderUserId())) {
                        refId = conversation.getTargetId();
                    } else {
                        refId = conversation.getSenderUserId();
                    }
                    shareInfo.setUserId(refId);
                    // customer service account
                    if (refId.equals("1246393")) {
                        shareInfo.setAvatar(AvatarUtil.getCustomerServiceAvatar(activity));
                        shareInfo.setName(activity.getString(R.string.customer_service));
                        activity.shareList.add(shareInfo);
                    } else if (!refId.equals("3119221")) {
                        Cursor cursor = manager.query("friends", "userId=?", new String[]{refId});
                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                            // displayName falls back to name; if both are empty the friends row is
                            // ignored and the users table is tried.
                            if (TextUtils.isEmpty(displayName)) displayName = name;
                            if (!TextUtils.isEmpty(displayName)) {
                                manager.closeCursor(cursor);
                                shareInfo.setAvatar(avatar);
                                shareInfo.setName(displayName);
                                activity.shareList.add(shareInfo);
                                // continue skips the users lookup once a friend entry has been
                                // added.
                                continue;
                            } else {
                                manager.closeCursor(cursor);
                            }
                        }
                        // The users fallback adds an entry only when both name and avatar are
                        // non-empty; otherwise the conversation is left out.
                        Cursor cursor1 = manager.query("users", "userId=?", new String[]{refId});
                        if (cursor1 != null && cursor1.moveToFirst()) {
                            String userName = cursor1.getString(cursor1.getColumnIndex("name"));
                            String avatar = cursor1.getString(cursor1.getColumnIndex("avatar"));
                            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(avatar)) {
                                shareInfo.setAvatar(avatar);
                                shareInfo.setName(userName);
                                manager.closeCursor(cursor1);
                                activity.shareList.add(shareInfo);
                            } else {
                                manager.closeCursor(cursor1);
                            }
                        }
                    }
                }
            }
            // The single manager instance serves every query in the loop and is closed once, after
            // all conversations are processed.
            manager.close();
            activity.adapter.clear();
            activity.adapter.addShareInfos(activity.shareList);
        }
    }
}
