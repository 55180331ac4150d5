/*
 * Handles the reply to a group-saving request from MyGroupActivity. On code 1 it leaves select
 * mode and replaces the visible list with the groups the user had selected. It then inserts each
 * of those groups into the local groupDetail table inside one transaction. Any other reply,
 * including one that parses to null, shows the add_fail warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ContentValues;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.rongyun.bean.MyGroupInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class GroupSyncCallback extends ResponseCallback2 {
    final MyGroupActivity activity;

    GroupSyncCallback(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String requestTag, String response) {
        MsgInfo msgInfo = new Gson().fromJson(response, MsgInfo.class);
        if (msgInfo != null && msgInfo.getCode() == 1) {
            activity.resetGroupList();
            // Hiding parentLayout and removing the header undo what MyGroupCallback set up when it
            // entered select mode.
            activity.parentLayout.setVisibility(View.GONE);
            activity.selectMode = false; //隐藏操作组
            activity.allGroupAdapter.setSelectMode(false);
            activity.allGroupAdapter.clearSelected();
            activity.allGroupAdapter.setHeaderView(null);
            activity.allGroups.clear();
            // allGroups is cleared before selectedGroups is copied in, so the list ends up holding
            // exactly the selected entries.
            activity.allGroups.addAll(activity.selectedGroups);
            activity.allGroupAdapter.setData(activity.allGroups);
            // 更新数据库
            DatabaseManager databaseManager = DatabaseManager.getInstance(activity.activity);
            // transact(true) and transact(false) bracket the loop so that all the inserts go
            // through one transaction.
            databaseManager.transact(true);
            for (MyGroupInfo.ApiListBean bean : activity.allGroups) {
                ContentValues values = new ContentValues();
                // Server fields pass through AppUtils.nullToEmpty and parseIntSafe before being
                // stored. isRedGroup is written as 1 for every row in this loop.
                values.put("groupId", AppUtils.nullToEmpty(bean.getGroupId()));
                values.put("name", AppUtils.nullToEmpty(bean.getGroupName()));
                values.put("avatar", AppUtils.nullToEmpty(bean.getGroupImg()));
                values.put("inNumber", AppUtils.parseIntSafe(bean.getUserAmount()));
                values.put("isRedGroup", 1);
                values.put("creatorId", AppUtils.nullToEmpty(bean.getGroupUserid()));
                values.put("silenced", AppUtils.parseIntSafe(bean.getSilenced()));
                databaseManager.insert("groupDetail", null, values);
            }
            databaseManager.transact(false);
            databaseManager.close();
        } else {
            AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.add_fail), 1.5);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestTag, String response, Throwable tr) {
        AppUtils.showWarningSnackbarTimed(activity.activity, activity.getString(R.string.connect_network_fails), 1.0);

    }
}
