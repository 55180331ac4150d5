/*
 * Robolectric tests that drive the chat features through real activities. They cover sending text
 * in a private conversation, ordering and deleting conversation rows, sharing a profile card and a
 * news item into a chat, binding a reused share row, and browsing contacts, masters, groups and
 * nearby tabs. A further test opens a temple from a system notice. Helpers inherited from
 * ConversationScreens sign in, open or follow activities, wait with await and find views by text.
 * main signs in and waits for the chat connection; sendText reaches a private conversation through
 * a friend's profile, and callers must pause, stop and destroy the controller it returns.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.rongyun.activitys.CardActivity;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.MyMasterFriendActivity;
import com.seltaria.androidapp.rongyun.activitys.NearbyActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalDetailActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.activitys.SingleChatActivity;
import com.seltaria.androidapp.rongyun.adapter.ShareListAdapter;
import com.seltaria.androidapp.rongyun.bean.ShareListInfo;
import com.seltaria.androidapp.rongyun.message.SystemMessage;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The h1600dp qualifier gives a 1600dp-high screen, leaving room for more list rows to be laid out
 * for the text lookups.
 */
@Config(qualifiers = "h1600dp")
public class ChatTest extends ConversationScreens {

    private static MainActivity main() {
        signIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        // The test waits for the CONNECTED status before checking that the signed-in user has id
        // "1".
        assertTrue(await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
        assertEquals("1", RongIMClient.getInstance().getCurrentUserId());
        return main;
    }

    /** From a friend's profile, "send message" opens the private conversation; the text is sent there. */
    private static ActivityController<SingleChatActivity> sendText(String friendId, String text) {
        Intent profile = new Intent(app(), PersonalManagerActivity.class).putExtra("visit_userid", friendId);
        PersonalManagerActivity manager = open(PersonalManagerActivity.class, profile);
        TextView button = (TextView) manager.findViewById(R.id.personal_isfriend);
        // The test waits until the button both reads send_msg and has a click listener before
        // clicking it.
        assertTrue(await(() -> button.getText().toString().equals(manager.getString(R.string.send_msg)) && button.hasOnClickListeners()));
        manager.findViewById(R.id.personal_isfriend).performClick();
        // The chat screen is built from the intent started for "conversation/private" and run
        // through setup; the caller owns the returned controller.
        ActivityController<SingleChatActivity> screen = Robolectric.buildActivity(SingleChatActivity.class, started("conversation/private")).setup();
        SingleChatActivity chat = screen.get();
        RongExtension bar = (RongExtension) chat.findViewById(R.id.rc_extension);
        bar.getInputEditText().setText(text);
        tapText(bar, "Send");
        // The send counts as done only once the text appears inside the conversation fragment's
        // container.
        assertTrue(await(() -> find(chat.findViewById(R.id.fl_single_chat), text) != null));
        return screen;
    }

    private static ListView conversationList(MainActivity main) {
        main.findViewById(R.id.rb_tab_chat).performClick();
        // Idling the main looper runs the pending fragment transaction, so the "dynamic" fragment
        // and its rc_list exist before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (ListView) main.getSupportFragmentManager().findFragmentByTag("dynamic").getView().findViewById(R.id.rc_list);
    }

    private static void longPressAndChoose(ListView list, View row, String option) {
        int pos = list.getPositionForView(row);
        // The long-click listener is called directly. The options list is then taken as the first
        // child of the latest dialog's content view.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < options.getCount(); i++) {
            // Options are matched with equals on the item; if none matches, nothing is clicked and
            // the following await fails.
            if (option.equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
    }

    @Test
    public void textSentInPrivateChatShowsThereAndInTheConversationList() {
        MainActivity main = main();
        sendText("2", "See you at the lantern festival").pause().stop().destroy();
        // The reply is inserted locally as a message from user 2 after the chat screen was
        // destroyed, and the row must show it as one unread message.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "2", "2",
                TextMessage.obtain("Gladly, bring a lantern"), null);
        ListView list = conversationList(main);
        assertTrue(await(() -> row(list, "Gladly, bring a lantern") != null));
        View row = row(list, "Gladly, bring a lantern");
        assertNotNull(find(row, "Master Huiming"));
        assertTrue(((TextView) row.findViewById(R.id.rc_conversation_time)).getText().length() > 0);
        assertEquals("1", ((TextView) row.findViewById(R.id.rc_unread_message)).getText().toString());
        assertTrue(row.findViewById(R.id.rc_unread_message).isShown());
    }

    @Test
    public void setToTopAndClearingChangeTheList() {
        MainActivity main = main();
        sendText("2", "First to the master").pause().stop().destroy();
        sendText("4", "Then to Fang").pause().stop().destroy();
        ListView list = conversationList(main);
        assertTrue(await(() -> row(list, "First to the master") != null && row(list, "Then to Fang") != null));
        // Before any pinning, the conversation messaged last sits higher, at the smaller position.
        assertTrue(list.getPositionForView(row(list, "Then to Fang")) < list.getPositionForView(row(list, "First to the master")));

        // Pinning the older conversation must move it above the newer one.
        longPressAndChoose(list, row(list, "First to the master"), main.getString(R.string.rc_conversation_list_dialog_set_top));
        assertTrue(await(() -> row(list, "First to the master") != null && row(list, "Then to Fang") != null
                && list.getPositionForView(row(list, "First to the master")) < list.getPositionForView(row(list, "Then to Fang"))));

        // Deleting removes only that row; the pinned one stays.
        longPressAndChoose(list, row(list, "Then to Fang"), main.getString(R.string.delete));
        assertTrue(await(() -> row(list, "Then to Fang") == null));
        assertNotNull(row(list, "First to the master"));
    }

    @Test
    public void cardSharedFromAFriendsProfileArrivesAsACard() {
        main();
        ActivityController<SingleChatActivity> screen = sendText("2", "A card follows");
        SingleChatActivity chat = screen.get();
        Intent detail = new Intent(app(), PersonalDetailActivity.class).putExtra("visit_userid", "4")
                .putExtra("name", "Wang Fang");
        PersonalDetailActivity profile = open(PersonalDetailActivity.class, detail);
        profile.findViewById(R.id.share_private).performClick();
        ShareActivity share = follow(ShareActivity.class);
        ListView targets = (ListView) share.findViewById(R.id.share_listview);
        assertTrue(await(() -> find(targets, "Master Huiming") != null));
        tapRow(targets, "Master Huiming");
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_confirm).performClick();
        // The last private message to user 2 must carry the object name "smart:Card".
        assertTrue(await(() -> {
            List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "2");
            return "smart:Card".equals(sent.get(sent.size() - 1).getObjectName());
        }));
        // The share screen finishes itself after sending.
        assertTrue(share.isFinishing());
        RongExtension bar = (RongExtension) chat.findViewById(R.id.rc_extension);
        tapText(bar, "+");
        tapText(bar, app().getString(R.string.chat_card));
        assertNull(find(follow(CardActivity.class).findViewById(R.id.listview), "Li Ming")); // the "+" card picker lists friends, not oneself
        screen.pause().stop().destroy();
    }

    @Test
    public void newsSharedIntoAChatShowsItsTextAndPicture() {
        main();
        ActivityController<SingleChatActivity> screen = sendText("2", "Read this news");
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, new Intent(app(), TempleNewsDetailActivity.class).putExtra("newsID", "1"));
        // The news web view must finish loading before the share button is used.
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.share_news).performClick();
        // The app's own name is tapped in the share dialog.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.app_name));
        ShareActivity share = follow(ShareActivity.class);
        ListView targets = (ListView) share.findViewById(R.id.share_listview);
        assertTrue(await(() -> find(targets, "Master Huiming") != null));
        tapRow(targets, "Master Huiming");
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_confirm).performClick();
        View card = screen.get().findViewById(R.id.fl_single_chat);
        // The shared item must show its title text, and the raw image path must not appear as
        // text.
        assertTrue(await(() -> find(card, "The spring blessing ceremony") != null));
        assertNull(find(card, "images/news1.jpg"));
        screen.pause().stop().destroy();
    }

    /** A share row reused for a target whose name is still looked up shows neither the earlier target nor, later, the other's name. */
    @Test
    public void reusedShareRowShowsOnlyItsOwnTarget() {
        signIn(USER_PHONE, USER_PASSWORD);
        ShareListAdapter adapter = new ShareListAdapter(app());
        adapter.addShareInfos(Arrays.asList(shareTarget("Wang Fang", "4"), shareTarget(null, "2")));
        ListView parent = new ListView(app());
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent); // scrolled: the row now waits for user 2's name
        assertNull(find(row, "Wang Fang"));
        adapter.getView(0, row, parent); // scrolled back before the answer came
        // The pending name lookup for user 2 is answered only now, while the row is bound to
        // position 0 again. The row must therefore keep its own target's name.
        answerAtOnce();
        assertNotNull(find(row, "Wang Fang"));
        assertNull(find(row, "Master Huiming"));
    }

    private static ShareListInfo shareTarget(String name, String id) {
        ShareListInfo target = new ShareListInfo();
        target.setName(name);
        target.setUserId(id);
        target.setType(Conversation.ConversationType.PRIVATE);
        return target;
    }

    @Test
    public void contactsListPreloadedFriendsAndLeadsToMastersAndGroups() {
        // first_start is stored as false before the login screen opens.
        app().getSharedPreferences("install_first", android.content.Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_account_number, USER_PHONE);
        type(login, R.id.et_password, USER_PASSWORD);
        login.findViewById(R.id.affirm_login_btn).performClick();
        follow(ExitAppActivity.class); // signed in, the app restarts from its launcher, which loads the friends
        follow(WelcomeActivity.class);
        follow(ExitAppActivity.class);
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.rb_tab_chat).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View chat = main.getSupportFragmentManager().findFragmentByTag("dynamic").getView();
        chat.findViewById(R.id.back_rl).performClick();
        // The contacts list must show the friend, while the master appears only behind
        // re_master_friend.
        assertTrue(await(() -> find(chat.findViewById(R.id.listview), "Fang") != null));
        assertTrue(find(chat.findViewById(R.id.listview), "Master Huiming") == null);
        chat.findViewById(R.id.re_master_friend).performClick();
        MyMasterFriendActivity masters = follow(MyMasterFriendActivity.class);
        assertTrue(await(() -> find(masters.findViewById(R.id.listview), "Master Huiming") != null));
        assertTrue(find(masters.findViewById(R.id.listview), "Fang") == null);
        chat.findViewById(R.id.re_chatroom).performClick();
        MyGroupActivity groups = follow(MyGroupActivity.class);
        assertTrue(await(() -> find(groups.findViewById(R.id.my_group_recycler), "Lingyin followers") != null));
    }

    @Test
    public void theContactsSearchOpensWithTheKeyboardUp() {
        // getRootView gives the whole window, so views outside the list are reachable.
        View chat = conversationList(main()).getRootView();
        chat.findViewById(R.id.back_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chat.findViewById(R.id.contacts_search_btn).performClick();
        // The search must raise the soft keyboard, as reported by the shadow InputMethodManager.
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) app().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void nearbyTabsListTemplesAndGroupsFromTheServer() {
        MainActivity main = main();
        conversationList(main).findViewById(R.id.re_nearby).performClick();
        NearbyActivity nearby = follow(NearbyActivity.class);
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) nearby.findViewById(R.id.rg_nearby);
        // Tab index 2 must list temples and tab index 1 groups, both taken from server responses.
        tabs.getChildAt(2).performClick();
        assertTrue(await(() -> find(nearby.findViewById(R.id.vp_nearby), "Lingyin Temple") != null));
        tabs.getChildAt(1).performClick();
        assertTrue(await(() -> find(nearby.findViewById(R.id.vp_nearby), "Lingyin followers") != null));
    }

    /** The system conversation lists a temple's approval by its subtitle; tapping the notice opens the temple. */
    @Test
    public void aTempleApprovalNoticeOpensTheTemple() {
        // Unlike the other tests, this one signs in through chatTab with its own credentials.
        View tab = chatTab("13800000002", "master123");
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "3119221", "3119221", // from the system account
                SystemMessage.obtain("Temple approved", "2026-12-01", "Lingyin Temple is approved", "<p>Welcome</p>", "{\"type\":\"pass_temple\"}"), null);
        ListView conversations = (ListView) tab.findViewById(R.id.rc_list);
        assertTrue(await(() -> row(conversations, "Lingyin Temple is approved") != null));
        tapRow(conversations, "Lingyin Temple is approved");
        // Tapping the row starts the private conversation with the system account.
        SingleChatActivity chat = chat(started("conversation/private"));
        assertTrue(await(() -> find(chat.findViewById(R.id.fl_single_chat), "Temple approved") != null));
        View notice = chat.findViewById(R.id.fl_single_chat).findViewById(R.id.content);
        long t = SystemClock.uptimeMillis(); // a finger taps the notice's text
        // Down and up, 20 ms apart at (5, 5), make a tap rather than a long press.
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        // The opened temple detail screen must receive temple id "1".
        assertEquals("1", follow(TempleDetailInfoActivity.class).getIntent().getStringExtra("templeid"));
    }
}
