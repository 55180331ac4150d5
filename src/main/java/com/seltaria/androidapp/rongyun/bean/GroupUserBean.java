/*
 * Represents one member of a group and mirrors it into the local "groupManager" table, where rows
 * are keyed by the pair of groupId and userId. The group id is not a field: every database method
 * takes it as an argument, so the same bean can be saved under any group. setInfoToDb replaces the
 * row, getInfoFromDb reads one back, and updataInfoFromDb patches only the non-null fields.
 */
package com.seltaria.androidapp.rongyun.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;

public class GroupUserBean {

    private String userId;
    /**
     * Stored in the "name" column.
     */
    private String realname;
    private String avatar;
    /**
     * Stored in the "displayName" column.
     */
    private String nickname;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * Does nothing for an empty groupId. Deleting on both groupId and userId first replaces this
     * member's earlier row in this group and keeps the same user's rows in other groups.
     */
    public void setInfoToDb(String groupId){
        if (TextUtils.isEmpty(groupId)) return;
        DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());

        ContentValues cv = new ContentValues();
        cv.put("groupId", groupId);
        cv.put("userId", AppUtils.nullToEmpty(userId));
        cv.put("name", AppUtils.nullToEmpty(realname));
        cv.put("avatar", AppUtils.nullToEmpty(avatar));
        cv.put("displayName", AppUtils.nullToEmpty(nickname));

        //插入前删除数据库中的旧数据
        dbManager.delete("groupManager", "groupId=? and userId=?", groupId, userId);
        dbManager.insert("groupManager",null,cv);
        dbManager.close();
    }

    /**
     * Fields keep their values when either id is empty or no row matches. On a hit, userId is set
     * from the argument and the other three fields from the row's columns.
     */
    public  void getInfoFromDb(String groupId, String userId){
        if (TextUtils.isEmpty(groupId)||TextUtils.isEmpty(userId)) return;
        DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
        Cursor queryCur=dbManager.query("groupManager","groupId=? and userId=?",new String[]{groupId,userId});
        if (queryCur != null && queryCur.moveToFirst()) {
            this.userId=userId;
            avatar=queryCur.getString(queryCur.getColumnIndex("avatar"));
            realname=queryCur.getString(queryCur.getColumnIndex("name"));
            nickname=queryCur.getString(queryCur.getColumnIndex("displayName"));
            dbManager.closeCursor(queryCur);
        }
        dbManager.close();
    }

    /**
     * Only non-null fields go into the update, so null means unchanged. userId is the key and is
     * never updated, and when all three fields are null no database call is made.
     */
    public void updataInfoFromDb(String groupId, String userId) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) return;

        ContentValues cv=new ContentValues();
        if (realname != null) {
            cv.put("name", AppUtils.nullToEmpty(realname));
        }
        if (avatar != null) {
            cv.put("avatar", AppUtils.nullToEmpty(avatar));
        }
        if (nickname != null) {
            cv.put("displayName", AppUtils.nullToEmpty(nickname));
        }

        if (cv.size() != 0) {
            DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
            dbManager.update("groupManager", cv, "groupId=? and userId=?", groupId, userId);
            dbManager.close();
        }
    }
}
