/*
 * Reads one friend row from the local database into four fields, matching on userId and mapping
 * the name and displayName columns to realname and rename. Each lookup gets the shared
 * DatabaseManager, runs one query, then closes both the cursor and the manager.
 */
package com.seltaria.androidapp.rongyun.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.database.DatabaseManager;

/**
 * A friend as stored in the local "friends" table (written by util.FriendsSyncCallback).
 */
public class UserInfoBean {
    private String avatar;
    private String friendId;
    private String realname;
    private String rename;

    public String getAvatar() {
        return avatar;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getRealname() {
        return realname;
    }

    public String getRename() {
        return rename;
    }

    /**
     * Fills this bean from the stored friend row for userId. With no such row every field keeps
     * its value, so friendId stays empty.
     */
    public void getInfoFromDb(String userId) {
        // A null or empty id returns before the database is touched, leaving every field
        // unchanged.
        if (TextUtils.isEmpty(userId)) return;
        DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
        Cursor cursor = dbManager.query("friends", "userId=?", new String[]{userId});
        // Only the first matching row is read; any further rows with the same userId are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            friendId = cursor.getString(cursor.getColumnIndex("userId"));
            realname = cursor.getString(cursor.getColumnIndex("name"));
            rename = cursor.getString(cursor.getColumnIndex("displayName"));
            avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        }
        dbManager.closeCursor(cursor);
        // The manager is closed at the end of every call, so each lookup stands on its own.
        dbManager.close();
    }
}
