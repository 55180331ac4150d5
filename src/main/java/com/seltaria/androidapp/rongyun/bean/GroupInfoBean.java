/*
 * Holds one group's details and mirrors them into the local "groupDetail" table, next to the
 * result code, message and api_list payload of a server reply. setInfoToDb replaces the stored row
 * for groupId, getInfoToDb loads a row back into this object's fields, updataInfoFromDb patches
 * only the fields that are non-null, and deleteInfoFromDb removes the row. Each of these methods
 * gets the application's DatabaseManager instance and calls close on it before returning.
 */
package com.seltaria.androidapp.rongyun.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.bean.ResultCodeMsg;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;

public class GroupInfoBean {

    private String groupId;
    private String groupName;
    private String groupImg;
    /**
     * Kept as text here but stored in the integer column "inNumber", so it goes through
     * AppUtils.parseIntSafe on the way in.
     */
    private String userAmount;
    private String ownerId;
    /**
     * Stored in the integer column "isRedGroup" in the same way as userAmount.
     */
    private String type;
    /**
     * None of the database methods write this field, so it does not survive a round trip through
     * "groupDetail".
     */
    private String notice;
    /**
     * code, msg and api_list have no setters in this class; isApiSuccess and the getters below
     * only read them.
     */
    private int code;
    private String msg;
    private ApiListBean api_list;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }


    /**
     * The delete on groupId before the insert makes a repeated save replace the earlier row for
     * that group instead of adding a second one.
     */
    public  void setInfoToDb(){
        DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
        ContentValues cv=new ContentValues();
        cv.put("groupId",AppUtils.nullToEmpty(groupId));
        cv.put("name",AppUtils.nullToEmpty(groupName));
        cv.put("avatar",AppUtils.nullToEmpty(groupImg));
        cv.put("inNumber",AppUtils.parseIntSafe(userAmount));
        cv.put("creatorId",AppUtils.nullToEmpty(ownerId));
        cv.put("isRedGroup",AppUtils.parseIntSafe(type));

        //插入前删除数据库中的旧数据
        dbManager.delete("groupDetail", "groupId=?", groupId);
        dbManager.insert("groupDetail",null,cv);

        dbManager.close();
    }

    /**
     * Leaves every field untouched when groupId is empty or no row matches; otherwise it fills the
     * fields from the first matching row. The integer columns come back as decimal text, so a
     * stored inNumber of 12 sets userAmount to "12".
     */
    public  void getInfoToDb(String groupId){
        if (TextUtils.isEmpty(groupId)) return;
        DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
        Cursor queryCur=dbManager.query("groupDetail","groupId=?",new String[]{groupId});
        if (queryCur != null && queryCur.moveToFirst()) {
            this.groupId=groupId;
            groupName=queryCur.getString(queryCur.getColumnIndex("name"));
            groupImg=queryCur.getString(queryCur.getColumnIndex("avatar"));
            userAmount=""+queryCur.getInt(queryCur.getColumnIndex("inNumber"));
            ownerId=queryCur.getString(queryCur.getColumnIndex("creatorId"));
            type=""+queryCur.getInt(queryCur.getColumnIndex("isRedGroup"));
            dbManager.closeCursor(queryCur);
        }
        dbManager.close();
    }

    /**
     * A null field means the column is left as it is, so a caller that sets only groupName changes
     * just "name". If every field is null, the ContentValues stay empty and no database call is
     * made. groupId is the key and is never rewritten.
     */
    public void updataInfoFromDb(String groupId){
        if (TextUtils.isEmpty(groupId)) return;
        ContentValues cv=new ContentValues();
        if (groupName != null) {
            cv.put("name", AppUtils.nullToEmpty(groupName));
        }
        if (groupImg != null) {
            cv.put("avatar", AppUtils.nullToEmpty(groupImg));
        }
        if (userAmount != null) {
            cv.put("inNumber", AppUtils.parseIntSafe(userAmount));
        }
        if (ownerId != null) {
            cv.put("creatorId", AppUtils.nullToEmpty(ownerId));
        }
        if (type != null) {
            cv.put("isRedGroup", AppUtils.parseIntSafe(type));
        }

        if (cv.size()!=0){
            DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
            dbManager.update("groupDetail",cv,"groupId=?",groupId);
            dbManager.close();
        }
    }

    public  void deleteInfoFromDb(String groupId){
        if (TextUtils.isEmpty(groupId)) return;
        DatabaseManager dbManager = DatabaseManager.getInstance(MyApp.getInstance());
        dbManager.delete("groupDetail", "groupId=?", groupId);
        dbManager.close();
    }


    /**
     * Any code other than ResultCodeMsg.CODE_SUCCESS is treated as an error, whose details come
     * from getApiErrCode and getApiErrMsg.
     */
    public boolean isApiSuccess() {
        return code == ResultCodeMsg.CODE_SUCCESS;
    }

    public int getApiErrCode() {
        return code;
    }

    public String getApiErrMsg() {
        return msg;
    }

    public ApiListBean getApiList() {
        return api_list;
    }

    /**
     * Nested payload of the server reply; it carries only otheruseridnew.
     */
    public static class ApiListBean {
        private String otheruseridnew;

        public String getOtheruseridnew() {
            return otheruseridnew;
        }
    }
}
