/*
 * Handles the reply to a group-info lookup that ShareListAdapter starts for a row with no group
 * name. A successful reply is parsed with Gson and pushed into the RongIM group cache. It is then
 * written as a fresh groupDetail row in the local database. Finally it is shown in the row's
 * avatar and name views, but only while the name view's tag still holds the group id that getView
 * set. Failures are ignored, so the row keeps the blank name and empty avatar that getView gave
 * it.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.GroupBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

class GroupInfoResponseHandler extends ResponseCallback2 {
    /**
     * The adapter supplies the context and loadAvatar. The two views belong to the row that asked,
     * which may have been recycled for another item since.
     */
    final ShareListAdapter shareListAdapter;
    final ImageView avatarView;
    final TextView nameView;

    GroupInfoResponseHandler(ShareListAdapter shareListAdapter, ImageView avatarView, TextView nameView) {
        this.shareListAdapter = shareListAdapter;
        this.avatarView = avatarView;
        this.nameView = nameView;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        Gson gson = new Gson();
        // Gson returns null for an empty body, and the next check covers that. A malformed body
        // throws from fromJson instead.
        GroupBasicInfo info = gson.fromJson(responseString, GroupBasicInfo.class);
        // Only code 1 with a non-null api_list counts as a usable reply. Any other reply is
        // dropped without a trace.
        if (info != null && info.getCode() == 1 && info.getApi_list() != null) {
            GroupBasicInfo.ApiListBean bean = info.getApi_list();
            // A reply with an empty group name is ignored entirely: nothing is cached, stored or
            // shown.
            if (!TextUtils.isEmpty(bean.getGroupName())) {
                Group group = new Group(bean.getGroupId(), bean.getGroupName(),
                        RongYunUtils.parseGroupAvatarUri(bean.getGroupImg(), shareListAdapter.context));
                RongIM.getInstance().refreshGroupInfoCache(group);
                //存入数据库
                DatabaseManager db = DatabaseManager.getInstance(shareListAdapter.context);
                ContentValues contentValues = new ContentValues();
                // Null text fields are stored as empty strings. The count, red-packet and silenced
                // fields arrive as strings and are turned into integers with parseIntSafe.
                contentValues.put("groupId", AppUtils.nullToEmpty(bean.getGroupId()));
                contentValues.put("name", AppUtils.nullToEmpty(bean.getGroupName()));
                contentValues.put("avatar", AppUtils.nullToEmpty(bean.getGroupImg()));
                contentValues.put("inNumber", AppUtils.parseIntSafe(bean.getUserAmount()));
                contentValues.put("creatorId", AppUtils.nullToEmpty(bean.getGroupUserid()));
                contentValues.put("isRedGroup", AppUtils.parseIntSafe(bean.getRedPacket()));
                contentValues.put("silenced", AppUtils.parseIntSafe(bean.getSilenced()));
                // Deleting every row for this group id and then inserting one leaves a single
                // current row, however often the same group is looked up.
                db.delete("groupDetail", "groupId=?", bean.getGroupId());
                db.insert("groupDetail", null, contentValues);
                db.close();
                // The row may show another item by now, if it was recycled while this request ran.
                if (bean.getGroupId() != null && bean.getGroupId().equals(nameView.getTag())) {
                    shareListAdapter.loadAvatar(avatarView, bean.getGroupImg(), Conversation.ConversationType.GROUP);
                    nameView.setText(bean.getGroupName());
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String body, Throwable failure) {

    }
}
