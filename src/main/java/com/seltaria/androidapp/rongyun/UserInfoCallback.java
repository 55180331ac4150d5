/*
 * Handles a user info response. A parsed UserBasicInfo with code 1, a real name and a user id
 * refreshes the IM kit's user cache with the id, name and avatar URI, then replaces that user's
 * row in a local table. The isUserTable flag chosen by the caller picks the table, users or
 * friends, and both are written with the same columns. Failed requests change nothing.
 */
package com.seltaria.androidapp.rongyun;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class UserInfoCallback extends ResponseCallback2{
    final RongImManager owner;
    final boolean isUserTable;
    UserInfoCallback(RongImManager owner, boolean isUserTable) {

        this.owner = owner;
        this.isUserTable = isUserTable;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        UserBasicInfo userBasicInfo = new Gson().fromJson(responseString,UserBasicInfo.class);


        // All three checks sit in one condition, so a null parse result, any code other than 1 or
        // a missing detail object ends the handler with nothing written.
        if(userBasicInfo != null && userBasicInfo.getCode() == 1 && userBasicInfo.getApi_list()!=null){
            UserBasicInfo.ApiListBean userDetail = userBasicInfo.getApi_list();
            if(!TextUtils.isEmpty(userDetail.getRealName()) && !TextUtils.isEmpty(userDetail.getUserId())){
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userDetail.getUserId()
                        , userDetail.getRealName()
                        , RongYunUtils.parseUserAvatarUri(userDetail.getAvatar(), owner.appContext)));
                ContentValues contentValues = new ContentValues();
                contentValues.put("userId", AppUtils.nullToEmpty(userDetail.getUserId()));
                contentValues.put("name", AppUtils.nullToEmpty(userDetail.getRealName()));
                contentValues.put("avatar", AppUtils.nullToEmpty(userDetail.getAvatar()));
                contentValues.put("templeName", AppUtils.nullToEmpty(userDetail.getTempleName()));
                contentValues.put("templeId", AppUtils.nullToEmpty(userDetail.getTempleId()));
                contentValues.put("userType", AppUtils.nullToEmpty(userDetail.getUserType()));
                // Column names differ from the response fields here: integral takes the level and
                // listId takes the temple type.
                contentValues.put("integral", AppUtils.nullToEmpty(userDetail.getLevel()));
                contentValues.put("listId", AppUtils.nullToEmpty(userDetail.getTempleType()));

                DatabaseManager databaseManager = DatabaseManager.getInstance(owner.appContext);
                databaseManager.transact(true);
                // True selects users and false selects friends. The delete on userId followed by
                // the insert keeps one row per user in that table for rows written here.
                String tableName = isUserTable?"users":"friends";
                databaseManager.delete(tableName, "userId=?",  userDetail.getUserId());
                databaseManager.insert(tableName, null, contentValues);
                databaseManager.transact(false);
                databaseManager.close();

            }

        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable error) {

    }
}
