/*
 * Gives the chat tests their shared steps: signing in and reaching the chat tab's view, tapping
 * items of its "more" popup menu, and picking a started conversation intent out of the queue of
 * started activities. Conversation screens built through chat are recorded, and closeChats runs
 * after each test to take each of them through pause, stop and destroy. chatTab must come before
 * menu. started must follow the tap that opens a conversation, because it consumes started intents
 * in order.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.rongyun.activitys.SingleChatActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

/** What the chat job tests share: the chat tab of a signed-in account, its menu, and the conversation screens. */
abstract class ConversationScreens extends AppTestBase {

    /**
     * Every controller that chat built, in build order; only closeChats reads this list.
     */
    private final List<ActivityController<SingleChatActivity>> chats = new ArrayList<>();

    /** A conversation screen the app started; closed after the test, as its store listener would outlive it. */
    SingleChatActivity chat(Intent intent) {
        // setup takes the activity through create, start and resume with the given intent before
        // the controller is kept.
        chats.add(Robolectric.buildActivity(SingleChatActivity.class, intent).setup());
        // The controller just added is the last entry, and get returns its activity.
        return chats.get(chats.size() - 1).get();
    }

    @After
    public void closeChats() {
        // Each recorded screen is paused, stopped and destroyed in that order, which is the
        // lifecycle a closed screen goes through.
        for (ActivityController<SingleChatActivity> chat : chats) chat.pause().stop().destroy();
    }

    /** Signs in, opens the app's main screen once the IM is connected, and shows its chat tab. */
    static View chatTab(String phone, String password) {
        signIn(phone, password);
        MainActivity main = open(MainActivity.class);
        // The tab is opened only once the IM client reports CONNECTED. If await gives up first,
        // the assertion fails the test.
        assertTrue(await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
        main.findViewById(R.id.rb_tab_chat).performClick();
        // Idling the main looper runs the pending fragment transaction, so the tab's fragment has
        // a view before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The chat tab is the fragment added under the tag "dynamic". Callers search its view for
        // ids such as rc_list or chat_unread.
        return main.getSupportFragmentManager().findFragmentByTag("dynamic").getView();
    }

    /** Taps an item of the chat tab's "more" menu. */
    static void menu(View chatTab, int item) {
        chatTab.findViewById(R.id.chat_more).performClick();
        // The menu shows as a popup window, so the item is looked up in the content of the latest
        // popup, the one chat_more just opened.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** The conversation screen the app started for the given kind of conversation ("conversation/group"). */
    static Intent started(String what) {
        // Intents are taken one at a time. Any whose data does not contain the given text is
        // dropped for good. An intent with no data becomes "null" and is skipped.
        Intent next = nextStarted();
        while (next != null && !String.valueOf(next.getData()).contains(what)) next = nextStarted();
        // If the queue runs out before a match, next is null and the failure names the kind that
        // was looked for.
        assertNotNull(what + " not started", next);
        return next;
    }
}
