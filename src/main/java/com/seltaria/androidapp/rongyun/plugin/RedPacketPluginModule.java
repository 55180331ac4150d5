/*
 * Adds a chat-extension button that opens RedPacketActivity for the current conversation. onClick
 * wraps a Conversation holding the type and target id in a SearchConversationResult, passed as
 * data. For group chats it also reads the group's creatorId from the local groupDetail table and
 * passes it as createGroupId. onActivityResult does nothing.
 */
package com.seltaria.androidapp.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.rongyun.activitys.RedPacketActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

public class RedPacketPluginModule implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.chat_redpacket_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.chat_redpacket);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        Conversation.ConversationType userType = rongExtension.getConversationType();
        String targetId = rongExtension.getTargetId();

        Conversation conversation = new Conversation();
        SearchConversationResult res = new SearchConversationResult();

        Conversation.ConversationType type = userType;

        conversation.setTargetId(targetId);
        conversation.setConversationType(type);
        res.setConversation(conversation);

        // Stays null for non-group conversations and for groups with no groupDetail row, so
        // RedPacketActivity receives a null createGroupId extra in those cases.
        String createGroupId = null;
        if (type.equals(Conversation.ConversationType.GROUP)) {
            createGroupId = queryGroupCreatorId(targetId);
        }


        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, RedPacketActivity.class);
        intent.putExtra("data", res);
        intent.putExtra("createGroupId", createGroupId);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Reads creatorId from the first groupDetail row whose groupId matches, using the application
     * context rather than the fragment's activity. It closes the cursor and the database before
     * returning, and returns null when no row matches.
     */
    private String queryGroupCreatorId(String groupId) {
        String createGroupId = null;
        DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.getInstance());
        Cursor groupCursor = databaseManager.query("groupDetail", "groupId=?", new String[]{groupId});
        if (groupCursor != null && groupCursor.moveToFirst()) {
            createGroupId = groupCursor.getString(groupCursor.getColumnIndex("creatorId"));
        }
        databaseManager.closeCursor(groupCursor);
        databaseManager.close();
        return createGroupId;
    }
}
