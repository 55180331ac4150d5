/*
 * Adds a chat-extension button that opens CardActivity for the current conversation. On click it
 * builds a Conversation from the extension's type and target id. It then fills the title and
 * portrait from the local database, using the users table for private chats and the groupDetail
 * table for group chats. The filled Conversation goes into the intent extras under conversation,
 * with an isCard flag set to true, and the activity is started. onActivityResult does nothing.
 */
package com.seltaria.androidapp.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.activitys.CardActivity;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class CardPluginModule implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.chat_card_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.chat_card);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The type and target id come from the extension's current conversation, so the card
        // describes the chat in which the button was pressed.
        Conversation.ConversationType userType = extension.getConversationType();
        String userId = extension.getTargetId();

        FragmentActivity activity = currentFragment.getActivity();
        Intent intent = new Intent(activity, CardActivity.class);
        Bundle bundle = new Bundle();

        Conversation conversation = new Conversation();
        Conversation.ConversationType type = userType;

        conversation.setTargetId(userId);
        conversation.setConversationType(type);

        // One manager serves both lookups and is closed at the end of onClick whichever branch
        // ran. Conversation types other than private and group get only the type and target id.
        DatabaseManager databaseManager = DatabaseManager.getInstance(activity);
        if (type.equals(Conversation.ConversationType.PRIVATE)) {
            String userData = "userId=?";
            Cursor userCursor = databaseManager.query("users", userData, new String[]{userId});
            // Only the first matching row is read. Avatar paths that do not start with http get
            // ApiConfig.baseUrl prefixed, while http values are kept as they are and an empty
            // avatar leaves the portrait unset.
            if (userCursor != null && userCursor.moveToFirst()) {
                String avatar = userCursor.getString(userCursor.getColumnIndex("avatar"));
                String name = userCursor.getString(userCursor.getColumnIndex("name"));
                String displayName = userCursor.getString(userCursor.getColumnIndex("displayName"));

                if (TextUtils.isEmpty(avatar)) {
                    avatar = "";
                } else {
                    if (!avatar.startsWith("http")) {
                        avatar = ApiConfig.baseUrl + avatar;
                    }
                }

                if (!TextUtils.isEmpty(avatar)) {
                    conversation.setPortraitUrl(avatar);
                }

                // The title falls back from displayName to name to the raw user id, so a found row
                // never leaves the title empty.
                if (!TextUtils.isEmpty(displayName)) {
                    conversation.setConversationTitle(displayName);
                } else if (!TextUtils.isEmpty(name)) {
                    conversation.setConversationTitle(name);
                } else {
                    conversation.setConversationTitle(userId);
                }

            } else if (userId.equals("1246393")) {
                // Reached only when no users row exists and the target id equals the fixed id
                // checked above. The title then comes from the customer_service string, and the
                // portrait from the path of RongYunUtils' default avatar Uri.
                conversation.setConversationTitle(MyApp.getInstance().getString(R.string.customer_service));
                conversation.setPortraitUrl(RongYunUtils.parseDefaultAvatarUri("", activity).getPath());
            }
            // The cursor is closed after both outcomes of the lookup, including when no row was
            // found.
            databaseManager.closeCursor(userCursor);
        } else if (type.equals(Conversation.ConversationType.GROUP)) {
            Cursor groupCursor = databaseManager.query("groupDetail", "groupId=?", new String[]{userId});
            if (groupCursor != null && groupCursor.moveToFirst()) {
                String groupAvatar = groupCursor.getString(groupCursor.getColumnIndex("avatar"));
                String groupName = groupCursor.getString(groupCursor.getColumnIndex("name"));

                if (TextUtils.isEmpty(groupAvatar)) {
                    groupAvatar = "";
                } else {
                    if (!groupAvatar.startsWith("http")) {
                        groupAvatar = ApiConfig.baseUrl + groupAvatar;
                    }
                }

                if (!TextUtils.isEmpty(groupAvatar)) {
                    conversation.setPortraitUrl(groupAvatar);
                }

                // The group title falls back to the group id when the name is empty. With no
                // groupDetail row, neither title nor portrait is set.
                if (!TextUtils.isEmpty(groupName)) {
                    conversation.setConversationTitle(groupName);
                } else {
                    conversation.setConversationTitle(userId);
                }
            }
            databaseManager.closeCursor(groupCursor);
        }
        databaseManager.close();

        // CardActivity receives the Conversation as a Parcelable under conversation, together with
        // isCard set to true.
        bundle.putParcelable("conversation", conversation);
        bundle.putBoolean("isCard", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
