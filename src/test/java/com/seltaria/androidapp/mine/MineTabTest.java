/*
 * Signs in once as a plain user and once as a master, and checks which entries MainActivity's Mine
 * tab shows to each. The shared helper opens the tab, waits for the fragment tagged "mine" to
 * build its view, then waits for the signed-in name to show. Each test then asserts the entries
 * that must be present and those that must be absent. Finally it taps one entry and expects its
 * activity to start.
 */
package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MyKarmaActivity;
import com.seltaria.androidapp.activitys.TempleManageActivity;

import org.junit.Test;

/** The Mine tab shows a user the user's entries and a master the master's, each of which opens its screen. */
public class MineTabTest extends AppTestBase {

    private static View mineTab(String phone, String password, String name) {
        signIn(phone, password);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        // The fragment's view is built after the tab click, so the lookup is retried until it is
        // non-null.
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        View tab = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // Seeing the name means the profile has loaded. On failure, the message lists every text
        // on the tab.
        assertTrue(texts(tab), await(() -> find(tab, name) != null));
        return tab;
    }

    @Test
    public void aUserSeesOnlyTheUsersEntries() {
        View tab = mineTab(USER_PHONE, USER_PASSWORD, "Li Ming");
        String shown = texts(tab);
        assertTrue(shown, shown.contains("My wallet") && shown.contains("My gifts"));
        assertFalse(shown, shown.contains("Publishing centre") || shown.contains("Temple management"));
        tapText(tab, "My gifts");
        follow(MyKarmaActivity.class);
    }

    @Test
    public void aMasterSeesOnlyTheMastersEntries() {
        View tab = mineTab("13800000002", "master123", "Master Huiming");
        String shown = texts(tab);
        assertTrue(shown, shown.contains("Publishing centre") && shown.contains("Temple management"));
        assertFalse(shown, shown.contains("My wallet") || shown.contains("My gifts"));
        tapText(tab, "Temple management");
        follow(TempleManageActivity.class);
    }
}
