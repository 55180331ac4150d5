/*
 * Handles a response about one member of a group. When the parsed PersonalInGroupInfo has code 1
 * and carries both a user id and a real name, it updates the IM kit's per-group user cache and
 * replaces the member's row in the local groupManager table. The group id comes from the
 * constructor, not from the response, so each callback serves one group. Failures are ignored.
 */
package com.seltaria.androidapp.rongyun;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.rongyun.bean.PersonalInGroupInfo;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

class GroupMemberInfoCallback extends ResponseCallback2 {
    final RongImManager owner;
    final String groupId;
    GroupMemberInfoCallback(RongImManager owner, final String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        PersonalInGroupInfo personalInGroupInfo = new Gson().fromJson(responseString,PersonalInGroupInfo.class);
        if(personalInGroupInfo == null) return;
        if(personalInGroupInfo.getCode() == 1 && personalInGroupInfo.getApi_list() != null){
            PersonalInGroupInfo.ApiListBean personalDetail = personalInGroupInfo.getApi_list();
            if(!TextUtils.isEmpty(personalDetail.getUserId()) && !TextUtils.isEmpty(personalDetail.getRealName())){
                // The shown name is the nickname when set, otherwise the real name; for example,
                // an empty nickname with real name "A" shows "A".
                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, personalDetail.getUserId(), TextUtils.isEmpty(personalDetail.getNickName())?personalDetail.getRealName():personalDetail.getNickName()));

                ContentValues contentValues = new ContentValues();
                contentValues.put("groupId", groupId);
                contentValues.put("userId", "" + personalDetail.getUserId());
                contentValues.put("name", "" + personalDetail.getRealName());
                // Concatenating with an empty string stores a null avatar as the text "null";
                // displayName is put as it is and may be null.
                contentValues.put("avatar", "" + personalDetail.getAvatar());
                contentValues.put("displayName", personalDetail.getNickName());

                DatabaseManager databaseManager = DatabaseManager.getInstance(owner.appContext);
                databaseManager.transact(true);
                // Deleting on both groupId and userId first keeps one row per member per group for
                // rows written here, inside the transact(true) and transact(false) bracket.
                databaseManager.delete("groupManager", "groupId=? and userId=?", groupId, personalDetail.getUserId());
                databaseManager.insert("groupManager", null, contentValues);
                databaseManager.transact(false);
                databaseManager.close();
            }


        }

    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable error) {

    }
}
