/*
 * Replaces the local friends table with the friend list returned by the server. On a successful
 * response it drops the table, recreates it and inserts one row per friend, then closes the
 * database. Any other response, or a network failure, leaves the existing table as it was.
 */
package com.seltaria.androidapp.util;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class FriendsSyncCallback extends ResponseCallback2 {
    final UserDataPreloader owner;

    FriendsSyncCallback(UserDataPreloader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, String url, String response) {
        FriendsInfo friendsInfo = new Gson().fromJson(response, FriendsInfo.class);
        if (friendsInfo != null && friendsInfo.getCode() == 1 && friendsInfo.getApi_list() != null) {
            List<FriendsInfo.ApiListBean> apiList = friendsInfo.getApi_list();
            DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.getInstance());
            // The drop, the recreate and the inserts run between transact(true) and
            // transact(false); close() follows only after that batch ends.
            databaseManager.transact(true);
            // Dropping first means the table mirrors only the latest response: friends absent from
            // it are deleted, and an empty list leaves an empty table.
            databaseManager.dropTable("friends");
            databaseManager.execSql("friends", "CREATE TABLE IF NOT EXISTS friends(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userId varchar(11) NOT NULL," +
                    "name varchar(50) NOT NULL," +
                    "avatar text NOT NULL," +
                    "status int," +
                    "displayName varchar(50)," +
                    "listId varchar(50)," +
                    "templeId varchar(11)," +
                    "templeName varchar(11)," +
                    "integral varchar(4),userType varchar(10)" +
                    ");");

            // Each inserted row gets a new autoincrement id; status is never set, so it stays NULL
            // for every row.
            for (FriendsInfo.ApiListBean item : apiList) {
                ContentValues values;
                values = new ContentValues();
                // Each value passes through AppUtils.nullToEmpty before reaching the columns, of
                // which userId, name and avatar are NOT NULL.
                values.put("userId", AppUtils.nullToEmpty(item.getUserId()));
                values.put("name", AppUtils.nullToEmpty(item.getRealName()));
                values.put("avatar", AppUtils.nullToEmpty(item.getAvatar()));
                // Column names differ from the source fields here: listId takes templeType,
                // displayName takes rename and integral takes level.
                values.put("listId", AppUtils.nullToEmpty(item.getTempleType()));
                values.put("displayName", AppUtils.nullToEmpty(item.getRename()));
                values.put("templeId", AppUtils.nullToEmpty(item.getTempleId()));
                values.put("templeName", AppUtils.nullToEmpty(item.getTempleName()));
                values.put("integral", AppUtils.nullToEmpty(item.getLevel()));
                values.put("userType", AppUtils.nullToEmpty(item.getUserType()));
                databaseManager.insert("friends", null, values);
            }
            databaseManager.transact(false);
            databaseManager.close();
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
