/*
 * Tests group chats through three chained helpers. groupOfTwoFriends makes a group from the chat
 * tab's menu and returns its conversation screen. settings opens that screen's group settings.
 * minus goes from settings through the page of all members to the list of members to remove. The
 * tests use these to remove a member as owner, keep a tick through a search filter, quit as a
 * member after a message, and toggle a group's silence as its master. BackendServer.members reads
 * the server's membership to confirm each change.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.rongyun.activitys.GroupMoreActivity;
import com.seltaria.androidapp.rongyun.activitys.GroupSettingActivity;
import com.seltaria.androidapp.rongyun.activitys.MinusActivity;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.SelectFriendsActivity;
import com.seltaria.androidapp.rongyun.activitys.SingleChatActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongExtension;

import backend.BackendServer;

@Config(qualifiers = "h1600dp")
public class GroupTest extends ConversationScreens {

    /** Li Ming makes a group of Master Huiming and Fang from the chat tab's menu; its chat opens. */
    private SingleChatActivity groupOfTwoFriends() {
        menu(chatTab(USER_PHONE, USER_PASSWORD), R.id.chat_groupchat);
        SelectFriendsActivity select = follow(SelectFriendsActivity.class);
        View friends = select.findViewById(R.id.dis_friendlistview);
        // The friend list fills asynchronously, so both names must be there before either is
        // tapped.
        assertTrue(await(() -> find(friends, "Master Huiming") != null && find(friends, "Fang") != null));
        tapText(friends, "Master Huiming");
        tapText(friends, "Fang");
        // select_right confirms the choice, which makes the group and starts its conversation.
        // started waits for the group intent.
        select.findViewById(R.id.select_right).performClick();
        return chat(started("conversation/group"));
    }

    private static String groupId(SingleChatActivity chat) {
        // The group id is the targetId query parameter of the conversation URI that started the
        // screen. For example, data ending in "?targetId=12" gives "12".
        return chat.getIntent().getData().getQueryParameter("targetId");
    }

    /** The chat's settings, once the members are shown. */
    private static GroupSettingActivity settings(SingleChatActivity chat) {
        // The more icon opens GroupSettingActivity. A member's name showing in its grid means the
        // member list has loaded.
        chat.findViewById(R.id.iv_single_chat_more).performClick();
        GroupSettingActivity settings = follow(GroupSettingActivity.class);
        assertTrue(await(() -> find(settings.findViewById(R.id.group_setting_recycler), "Master Huiming") != null));
        return settings;
    }

    /** The owner's remove tile, on the page of all members, opens the list of members to remove. */
    private static MinusActivity minus(GroupSettingActivity settings) {
        settings.findViewById(R.id.group_more_personal).performClick();
        ViewGroup all = (ViewGroup) follow(GroupMoreActivity.class).findViewById(R.id.group_more_personal);
        assertTrue(await(() -> find(all, "Fang") != null && find(all, "Master Huiming") != null));
        // The last child of the page is taken to be the remove tile. That holds only once all
        // members are drawn, which the wait above ensures.
        all.getChildAt(all.getChildCount() - 1).findViewById(R.id.item_group_parent).performClick(); // the remove tile
        MinusActivity minus = follow(MinusActivity.class);
        ListView list = (ListView) minus.findViewById(R.id.dis_friendlistview);
        // This list shows full names: "Wang Fang" here is the member shown as "Fang" in the
        // settings grid.
        assertTrue(await(() -> find(list, "Wang Fang") != null && find(list, "Master Huiming") != null));
        return minus;
    }

    @Test
    public void ownerOfAGroupMadeWithTwoFriendsRemovesOne() {
        SingleChatActivity chat = groupOfTwoFriends();
        GroupSettingActivity settings = settings(chat);
        ViewGroup members = (ViewGroup) settings.findViewById(R.id.group_setting_recycler);
        assertTrue(texts(members).contains("Fang"));
        // For the group's owner, the quit button reads dissolve_quit.
        assertEquals(settings.getString(R.string.dissolve_quit), ((TextView) settings.findViewById(R.id.group_setting_quit)).getText().toString());
        MinusActivity minus = minus(settings);
        tapText(minus.findViewById(R.id.dis_friendlistview), "Wang Fang");
        minus.findViewById(R.id.select_right).performClick();
        // The removal list finishing after confirmation marks the server's answer.
        assertTrue(await(minus::isFinishing));
        // The server no longer lists id "4" among the group's members.
        assertFalse(BackendServer.members(groupId(chat)).contains("4"));
        // A new settings screen is opened, so its grid is loaded again from the changed
        // membership.
        assertNull(find(settings(chat).findViewById(R.id.group_setting_recycler), "Fang"));
    }

    @Test
    public void aMemberTickedForRemovalStaysTickedWhenTheSearchIsCleared() {
        // Builds the group and goes straight to the removal list, without the owner checks made in
        // the test above.
        MinusActivity minus = minus(settings(groupOfTwoFriends()));
        ListView list = (ListView) minus.findViewById(R.id.dis_friendlistview);
        tapText(list, "Wang Fang");
        type(minus, R.id.select_edit, "Fang");
        // Typing "Fang" filters out Master Huiming. His row vanishing shows that the filter has
        // been applied.
        assertTrue(await(() -> find(list, "Master Huiming") == null));
        type(minus, R.id.select_edit, "");
        assertTrue(await(() -> find(list, "Master Huiming") != null));
        // The row is looked up again after the list is redrawn unfiltered, and its checkbox must
        // still hold the tick given before filtering.
        assertTrue(((CheckBox) row(list, "Wang Fang").findViewById(R.id.dis_select)).isChecked());
    }

    @Test
    public void memberQuitsAGroupItGotAMessageFrom() {
        SingleChatActivity chat = groupOfTwoFriends();
        String groupId = groupId(chat);
        RongExtension bar = (RongExtension) chat.findViewById(R.id.rc_extension);
        bar.getInputEditText().setText("Welcome to our group");
        tapText(bar, "Send");

        // Signing in as the other member. The group message puts the group in that account's
        // conversation list.
        ListView conversations = (ListView) chatTab("13800000004", "user456").findViewById(R.id.rc_list);
        assertTrue(await(() -> row(conversations, "Welcome to our group") != null));
        tapRow(conversations, "Welcome to our group");
        GroupSettingActivity settings = settings(chat(started("conversation/group")));
        settings.findViewById(R.id.group_more_personal).performClick(); // a member counts all three members
        // group_member is formatted with "(3)", so a member sees all three people, owner included.
        assertEquals(settings.getString(R.string.group_member, "(3)"), ((TextView) follow(GroupMoreActivity.class).findViewById(R.id.chat_title)).getText().toString());
        TextView quit = (TextView) settings.findViewById(R.id.group_setting_quit);
        // For a member who is not the owner, the button reads delete_quit instead of
        // dissolve_quit.
        assertEquals(settings.getString(R.string.delete_quit), quit.getText().toString());
        quit.performClick();
        // Quitting asks for confirmation in a dialog, and the OK text inside it is tapped.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.ok));
        assertTrue(await(() -> !BackendServer.members(groupId).contains("4")));
        // The owner, id "1", is still a member, so the group lives on after one member quits.
        assertTrue(BackendServer.members(groupId).contains("1"));
    }

    /** The master of the red-packet group lifts its silence in the group's settings; the switch then shows it off. */
    @Test
    public void masterLiftsTheSilenceOfHisRedPacketGroup() {
        View chatTab = chatTab("13800000002", "master123");
        open(WelcomeActivity.class); // preloads the master's groups
        follow(ExitAppActivity.class);
        chatTab.findViewById(R.id.back_rl).performClick(); // to the contacts, where a master finds the red-packet groups
        String redGroups = app().getString(R.string.red_packet_groups);
        // The red-packet groups entry appears on the contacts page only after it has loaded.
        assertTrue(await(() -> find(chatTab, redGroups) != null));
        tapText(chatTab, redGroups);
        RecyclerView groups = follow(MyGroupActivity.class).findViewById(R.id.my_group_recycler);
        assertTrue(await(() -> row(groups, "Lingyin blessings") != null));
        row(groups, "Lingyin blessings").findViewById(R.id.parent).performClick();
        // Opening a group row starts its conversation. settings then opens the group settings,
        // where the silence switch sits.
        Switch silenced = settings(chat(started("conversation/group"))).findViewById(R.id.group_chat_silenced);
        assertTrue(silenced.isChecked()); // silenced ("0") in the seed data
        // The click turns the switch off. Once await sees the switch enabled again, it must still
        // be unchecked.
        silenced.performClick();
        assertTrue(await(silenced::isEnabled)); // answered
        assertFalse(silenced.isChecked());
        silenced.performClick(); // and back, as the seed data has it
        assertTrue(await(silenced::isEnabled));
        // The switch ends up checked again, leaving the group silenced as it was at the start.
        assertTrue(silenced.isChecked());
    }
}
