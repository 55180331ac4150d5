/*
 * Handles the group info response by parsing the JSON body into GroupBasicInfo. When the code is 1
 * and the group name is not empty, the IM kit's group cache is refreshed with the id, name and
 * avatar URI. The same group is then rewritten in the local groupDetail table. Failed requests are
 * ignored, leaving both the cache and the table as they were.
 */
package com.seltaria.androidapp.rongyun;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.GroupBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupInfoCallback extends ResponseCallback2 {
    final RongImManager owner;
    GroupInfoCallback(RongImManager owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        GroupBasicInfo groupBasicInfo = new Gson().fromJson(responseString,GroupBasicInfo.class);
        // A null parse result, as Gson gives for an empty body, ends the handler before anything
        // is cached or stored.
        if (groupBasicInfo == null) return;
        if (groupBasicInfo.getCode() == 1 && groupBasicInfo.getApi_list() != null){
            GroupBasicInfo.ApiListBean groupDetail = groupBasicInfo.getApi_list();
            // A group without a name is neither cached nor stored, even when the code is 1.
            if(!TextUtils.isEmpty(groupDetail.getGroupName())){
                RongIM.getInstance().refreshGroupInfoCache(new Group(groupDetail.getGroupId()
                        , groupDetail.getGroupName()
                        , RongYunUtils.parseGroupAvatarUri(groupDetail.getGroupImg(), owner.appContext)));

                ContentValues contentValues = new ContentValues();
                contentValues.put("groupId", AppUtils.nullToEmpty(groupDetail.getGroupId()));
                contentValues.put("name", AppUtils.nullToEmpty(groupDetail.getGroupName()));
                contentValues.put("avatar", AppUtils.nullToEmpty(groupDetail.getGroupImg()));
                contentValues.put("inNumber", AppUtils.parseIntSafe(groupDetail.getUserAmount()));
                contentValues.put("creatorId", AppUtils.nullToEmpty(groupDetail.getGroupUserid()));
                contentValues.put("isRedGroup", AppUtils.parseIntSafe(groupDetail.getRedPacket()));
                contentValues.put("silenced", AppUtils.parseIntSafe(groupDetail.getSilenced()));


                DatabaseManager databaseManager = DatabaseManager.getInstance(owner.appContext);
                databaseManager.transact(true);
                // Deleting by groupId before inserting keeps a single row per group for rows
                // written here. transact(true) and transact(false) bracket both steps, and the
                // manager is closed afterwards.
                databaseManager.delete("groupDetail", "groupId=?",  groupDetail.getGroupId());
                databaseManager.insert("groupDetail", null, contentValues);
                databaseManager.transact(false);
                databaseManager.close();

            }
        }


    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable error) {

    }
}
