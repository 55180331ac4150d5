/*
 * Each test opens a screen, finds a row by an element id and its visible text, taps it and checks
 * the screen the app started. `tab` waits for a tab's fragment to have a view. `tap` then waits
 * for the text, clears the queue of started activities, and clicks the nearest clickable view. It
 * returns the intent that click started, so every assertion sees only the tap's own result. The
 * `@Before` method signs the user in, so every test starts signed in.
 */
package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.GiftSortActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MyMessageActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.TopicAppActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;

import org.junit.Before;
import org.junit.Test;

/** A row opens what it shows when a person taps its name: items on Discovery, a group, a message. */
public class ItemTapTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn(USER_PHONE, USER_PASSWORD);
    }

    private static View tab(MainActivity main, int button, String tag) {
        // A button of 0 clicks nothing and uses the fragment already shown, as Discovery is on a
        // fresh `MainActivity`.
        if (button != 0) main.findViewById(button).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for the text in the view of that id, taps it and returns the screen the app started. */
    private static Intent tap(View root, int id, String text) {
        // The screen's texts are the failure message, so a wait that times out shows what was
        // there instead.
        assertTrue(texts(root), await(() -> named(root, id, text) != null));
        // Intents started earlier, such as by a previous tap in the same test, would otherwise be
        // what `nextStarted` returns.
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        // The matched view often has no click listener of its own. The loop below climbs to the
        // nearest ancestor that has one, stopping at the root if none does.
        View v = named(root, id, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return nextStarted();
    }

    /**
     * Depth first, parent before children: the outermost view with this id under which `find` sees
     * the text wins, and null means none.
     */
    private static View named(View root, int id, String text) {
        if (root.getId() == id && find(root, text) != null) return root;
        // The `instanceof` test sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = named(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void discoveryItemsOpenByTheirNames() {
        View discovery = tab(open(MainActivity.class), 0, "discovery");
        Intent temple = tap(discovery, R.id.item_discovery_content, "Lingyin Temple");
        assertEquals(TempleDetailInfoActivity.class.getName(), temple.getComponent().getClassName());
        // The temple id travels as a string extra, not an int.
        assertEquals("1", temple.getStringExtra("templeid"));
        assertEquals(GiftSortActivity.class.getName(), tap(discovery, R.id.item_discovery_gifttext, "Prayer beads").getComponent().getClassName());
        assertEquals(VoiceOpenActivity.class.getName(), tap(discovery, R.id.item_discovery_voice_name, "Master Jingkong").getComponent().getClassName());
        assertEquals(TempleNewsDetailActivity.class.getName(), tap(discovery, R.id.item_news_title, "Meditation weekend").getComponent().getClassName());
    }

    @Test
    public void aGroupOpensItsChatByItsName() {
        open(WelcomeActivity.class); // preloads the user's groups
        follow(ExitAppActivity.class);
        View chat = tab(open(MainActivity.class), R.id.rb_tab_chat, "dynamic");
        // The back area's tap brings up the chat room entry, which appears later and is awaited
        // before it is clicked.
        chat.findViewById(R.id.back_rl).performClick();
        assertTrue(await(() -> chat.findViewById(R.id.re_chatroom) != null));
        chat.findViewById(R.id.re_chatroom).performClick();
        MyGroupActivity groups = follow(MyGroupActivity.class);
        Intent conversation = tap(groups.findViewById(R.id.my_group_recycler), R.id.friendname, "Lingyin followers");
        // The data URI is the message, so a failure shows where the conversation pointed.
        assertTrue(String.valueOf(conversation.getData()), String.valueOf(conversation.getData()).contains("conversation/group?targetId=1"));
    }

    @Test
    public void aMessageOpensByItsTitle() {
        tab(open(MainActivity.class), R.id.rb_tab_mine, "mine").findViewById(R.id.me_setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.setting_xiaoxi).performClick();
        MyMessageActivity messages = follow(MyMessageActivity.class);
        // The first page, the user messages; the second page lists the same message as a notification.
        Intent message = tap(messages.getSupportFragmentManager().getFragments().get(0).getView(), R.id.tv_content, "Your blessing was answered");
        assertEquals(TopicAppActivity.class.getName(), message.getComponent().getClassName());
    }
}
