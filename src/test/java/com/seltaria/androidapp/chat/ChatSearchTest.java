/*
 * Checks that the chat search finds a friend and a group by name. Both tests reach the search
 * through one helper that signs in, runs the start-up screens, opens the chat tab and waits until
 * the contacts list shows a synced friend, so the search runs only once the local data exists.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.rongyun.activitys.ChatSearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The chat search finds friends and groups that the start-up sync stored in the local database. */
@Config(qualifiers = "h1600dp")
public class ChatSearchTest extends AppTestBase {

    /** Signed in, the app starts (its token check syncs friends and groups); the chat tab's search opens. */
    private static ChatSearchActivity search() {
        signIn(USER_PHONE, USER_PASSWORD);
        open(WelcomeActivity.class);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_chat).performClick();
        // Runs the posted work of the tab switch, so the "dynamic" fragment has its view before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View chat = main.getSupportFragmentManager().findFragmentByTag("dynamic").getView();
        // Opens the contacts list, whose rows show whether the sync has stored the friends yet.
        chat.findViewById(R.id.back_rl).performClick();
        // Waiting for "Fang" keeps the search from running before the friends are in the local
        // database.
        assertTrue(await(() -> find(chat.findViewById(R.id.listview), "Fang") != null));
        chat.findViewById(R.id.btn_search_chat).performClick();
        return follow(ChatSearchActivity.class);
    }

    @Test
    public void friendFoundByName() {
        ChatSearchActivity search = search();
        type(search, R.id.ac_et_search, "Fang");
        assertTrue(await(() -> find(search.findViewById(R.id.ac_lv_filtered_friends_list), "Fang") != null));
        // Checks that the search did not show its no-results text alongside the match.
        assertTrue(search.findViewById(R.id.ac_tv_search_no_results).getVisibility() != View.VISIBLE);
    }

    @Test
    public void groupFoundByName() {
        ChatSearchActivity search = search();
        type(search, R.id.ac_et_search, "followers");
        assertTrue(await(() -> find(search.findViewById(R.id.ac_lv_filtered_groups_list), "Lingyin followers") != null));
    }
}
