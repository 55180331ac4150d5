/*
 * Rebuilds the local groupDetail table from the group list returned by the server. A successful
 * response drops and recreates the table, inserts one row per group and closes the database. Any
 * other response, or a failure, keeps the old table.
 */
package com.seltaria.androidapp.util;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.rongyun.bean.MyGroupInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class GroupsSyncCallback extends ResponseCallback2 {
    final UserDataPreloader owner;

    GroupsSyncCallback(UserDataPreloader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, String method, String response) {
        MyGroupInfo groupInfo = new Gson().fromJson(response, MyGroupInfo.class);
        if (groupInfo != null && groupInfo.getCode() == 1 && groupInfo.getApi_list() != null) {
            List<MyGroupInfo.ApiListBean> messagesInfo = groupInfo.getApi_list();
            DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.getInstance());
            databaseManager.transact(true);
            // Dropping before recreating keeps only the groups from this response, and an empty
            // list leaves groupDetail empty. The work sits between transact(true) and
            // transact(false).
            databaseManager.dropTable("groupDetail");
            databaseManager.execSql("groupDetail", "CREATE TABLE IF NOT EXISTS groupDetail(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "groupId varchar(50) NOT NULL," +
                    "name varchar(50) NOT NULL," +
                    "avatar text NOT NULL," +
                    "inNumber int," +
                    "isRedGroup int DEFAULT 0," +
                    "maxNumber int," +
                    "silenced int ," +
                    "creatorId varchar(11) NOT NULL" +
                    ");");

            // maxNumber is never filled, so it stays NULL; isRedGroup always receives a value, so
            // these inserts never rely on its DEFAULT 0.
            for (MyGroupInfo.ApiListBean item : messagesInfo) {
                ContentValues values = new ContentValues();
                values.put("groupId", AppUtils.nullToEmpty(item.getGroupId()));
                values.put("name", AppUtils.nullToEmpty(item.getGroupName()));
                values.put("avatar", AppUtils.nullToEmpty(item.getGroupImg()));
                // Member count, red-packet flag and silenced flag are passed through
                // AppUtils.parseIntSafe into the int columns.
                values.put("inNumber", AppUtils.parseIntSafe(item.getUserAmount()));
                // creatorId takes the group's groupUserid value.
                values.put("creatorId", AppUtils.nullToEmpty(item.getGroupUserid()));
                values.put("isRedGroup", AppUtils.parseIntSafe(item.getRedPacket()));
                values.put("silenced", AppUtils.parseIntSafe(item.getSilenced()));
                databaseManager.insert("groupDetail", null, values);
            }
            databaseManager.transact(false);
            databaseManager.close();
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    }
}
