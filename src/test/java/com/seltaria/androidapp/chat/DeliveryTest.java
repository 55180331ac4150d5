/*
 * Covers two delivery paths between accounts. In the first, the default user opens the profile
 * with visit_userid "4", starts a private conversation from its send-message button and sends two
 * messages. The second account then signs in, finds the latest message unread in its list, opens
 * the conversation and deletes the later message from the long-press menu. In the second, the chat
 * manager singleton is rebuilt and two new accounts are made. One sends a friend request through
 * the search, profile and add-friend screens, and the other's chat tab must then show its unread
 * badge.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.RongImManager;
import com.seltaria.androidapp.rongyun.activitys.AddFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.activitys.SearchFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.SingleChatActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import io.rong.imkit.RongExtension;

@Config(qualifiers = "h1600dp")
public class DeliveryTest extends ConversationScreens {

    @Test
    public void messageFromOneAccountIsReadByTheOther() {
        chatTab(USER_PHONE, USER_PASSWORD);
        PersonalManagerActivity friend = open(PersonalManagerActivity.class,
                new Intent(app(), PersonalManagerActivity.class).putExtra("visit_userid", "4"));
        TextView button = (TextView) friend.findViewById(R.id.personal_isfriend);
        // The button only acts as "send message" once its text has changed to send_msg and a
        // listener is attached, so both are awaited before the click.
        assertTrue(await(() -> button.getText().toString().equals(friend.getString(R.string.send_msg)) && button.hasOnClickListeners()));
        button.performClick();
        // started skips intents up to the private conversation, and chat builds that screen and
        // records it so it is closed after the test.
        RongExtension bar = (RongExtension) chat(started("conversation/private")).findViewById(R.id.rc_extension);
        bar.getInputEditText().setText("Are you coming to the ceremony?");
        tapText(bar, "Send");
        bar.getInputEditText().setText("The bell rings at six");
        tapText(bar, "Send");

        // Signing in again as the receiving account. chatTab opens a new main screen, whose
        // conversation list is rc_list.
        ListView list = (ListView) chatTab("13800000004", "user456").findViewById(R.id.rc_list);
        assertTrue(await(() -> row(list, "The bell rings at six") != null));
        // await only reports true or false, so the row is looked up again to be inspected.
        View row = row(list, "The bell rings at six");
        assertNotNull(find(row, "Li Ming"));
        assertTrue(row.findViewById(R.id.rc_unread_message).isShown()); // unread: received, not sent here
        tapRow(list, "The bell rings at six");
        SingleChatActivity read = chat(started("conversation/private"));
        // The earlier message showing means the conversation screen has loaded its history, not
        // just the latest message.
        assertTrue(await(() -> find(read.findViewById(R.id.fl_single_chat), "Are you coming to the ceremony?") != null));

        // Fang deletes the later message with the message menu: the list, opened with both, draws again one row shorter.
        find(read.findViewById(R.id.fl_single_chat), "The bell rings at six").performLongClick();
        // The long-press menu is a dialog, and the first child of its content view is the list of
        // options.
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        options.performItemClick(null, 2, 2); // copy, share, delete
        assertTrue(await(() -> find(read.findViewById(R.id.fl_single_chat), "The bell rings at six") == null));
        // The earlier message is still there, so only the long-pressed message was removed.
        assertNotNull(find(read.findViewById(R.id.fl_single_chat), "Are you coming to the ceremony?"));
    }

    /**
     * The app's chat manager is a process-wide singleton holding the Application it was made with; each test has a new
     * Application, so it is made again for this one, as a new process would.
     */
    private static void newProcessChatManager() throws Exception {
        // The static field "instance" is read by reflection; the value set into it is then taken
        // as the singleton.
        Field instance = RongImManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static. Clearing it lets init below make a new
        // manager bound to this test's app().
        instance.set(null, null);
        RongImManager.init(app());
    }

    @Test
    public void friendRequestShowsTheNewFriendBadge() throws Exception {
        // The manager is rebuilt before anything in this test signs in or opens the chat tab, so
        // they all use the new one.
        newProcessChatManager();
        // Both accounts are new, so the profile below shows add_friend rather than send_msg.
        newAccount("13700000141", "asker1414");
        newAccount("13700000142", "asked1414");
        menu(chatTab("13700000141", "asker1414"), R.id.chat_addfriends);
        SearchFriendsActivity search = follow(SearchFriendsActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.setText("13700000142");
        // Fires the search action the keyboard's search key would send, which starts the lookup by
        // phone number.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewGroup found = (ViewGroup) search.findViewById(R.id.search_recycler);
        // Results load asynchronously, and the row is tapped only once the account shows in the
        // list.
        assertTrue(await(() -> find(found, "Tester") != null));
        // The first result's parent view opens that account's profile.
        found.getChildAt(0).findViewById(R.id.parent).performClick();
        PersonalManagerActivity profile = follow(PersonalManagerActivity.class);
        TextView button = (TextView) profile.findViewById(R.id.personal_isfriend);
        assertTrue(await(() -> button.getText().toString().equals(profile.getString(R.string.add_friend)) && button.hasOnClickListeners()));
        button.performClick();
        AddFriendsActivity add = follow(AddFriendsActivity.class);
        type(add, R.id.add_friends_clear, "We met at the temple");
        add.findViewById(R.id.add_friends_send).performClick();
        // The add-friend screen finishing after send is the sign that the request went through.
        assertTrue(await(add::isFinishing));

        // Signing in as the asked account. Its badge turns visible only once the pending request
        // reaches it, so the visibility is awaited.
        View badge = chatTab("13700000142", "asked1414").findViewById(R.id.chat_unread);
        assertTrue(await(() -> badge.getVisibility() == View.VISIBLE));
    }
}
