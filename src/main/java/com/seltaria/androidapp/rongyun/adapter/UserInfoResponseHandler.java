/*
 * Handles the reply to a user-info lookup that ShareListAdapter starts for a row with no name. A
 * successful reply is parsed with Gson and pushed into the RongIM user cache. It is saved to the
 * users table through insertOrUpdate with a userId=? clause. It is shown in the row only while the
 * name view's tag still equals the returned user id. Failed requests are ignored and leave the row
 * blank.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.bean.UserBasicInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

class UserInfoResponseHandler extends ResponseCallback2 {
    /**
     * The views belong to the row that asked, which may show another item by the time the reply
     * arrives.
     */
    final ShareListAdapter shareListAdapter;
    final ImageView avatarView;
    final TextView nameView;

    UserInfoResponseHandler(ShareListAdapter shareListAdapter, ImageView avatar, TextView name) {
        this.shareListAdapter = shareListAdapter;
        this.avatarView = avatar;
        this.nameView = name;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {

        Gson gson = new Gson();
        // Gson returns null for an empty body, and the next check covers that.
        UserBasicInfo info = gson.fromJson(responseString, UserBasicInfo.class);
        if (info != null && info.getCode() == 1 && info.getApi_list() != null) {
            UserBasicInfo.ApiListBean bean = info.getApi_list();
            // Both name and id must be present. The id check also keeps the equals call below from
            // running on null.
            if (!TextUtils.isEmpty(bean.getRealName()) && !TextUtils.isEmpty(bean.getUserId())) {
                UserInfo userInfo = new UserInfo(bean.getUserId(), bean.getRealName(),
                        RongYunUtils.parseUserAvatarUri(bean.getAvatar(), shareListAdapter.context));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                //存入数据库
                DatabaseManager db = DatabaseManager.getInstance(shareListAdapter.context);
                ContentValues contentValues = new ContentValues();
                // Unlike the group handler, these values are stored as they come, so avatar may go
                // in as a null column value.
                contentValues.put("userId", bean.getUserId());
                contentValues.put("name", bean.getRealName());
                contentValues.put("avatar", bean.getAvatar());
                // The where clause and its argument key the row on this user id.
                db.insertOrUpdate("users", null, contentValues, "userId=?", bean.getUserId());
                db.close();
                // The row may show another item by now, if it was recycled while this request ran.
                if (bean.getUserId().equals(nameView.getTag())) {
                    shareListAdapter.loadAvatar(avatarView, bean.getAvatar(), Conversation.ConversationType.PRIVATE);
                    nameView.setText(bean.getRealName());
                }

            }
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String body, Throwable failure) {

    }
}
