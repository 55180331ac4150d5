/*
 * One test covers the nearby screen, reached from the chat tab after signing in. It waits for the
 * screen's four tab fragments and checks that the first one shows the location prompt. It then
 * feeds a location fix through locate, waits until no tab shows the prompt, and answers the
 * reloads the fix starts. Only then can the first tab's list be checked for a nearby master.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.rongyun.activitys.NearbyActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A sandbox of its own: LocationHelper is a process-wide singleton, so here it is started by this test's
 * app, on this test's LocationManager. (ChatTest's nearby test runs where a fix can't be fed to it.)
 */
@Config(qualifiers = "h1600dp", instrumentedPackages = "com.seltaria.androidapp.rongyun.activitys.NearbyActivity")
public class NearbyTest extends AppTestBase {

    /** Nearby's four tabs ask for the location until a fix arrives; then the prompt goes and the nearby lists load from their first page. */
    @Test
    public void aFixHidesTheLocationPromptOfTheNearbyTabs() {
        signIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        // The same path as opening the chat tab elsewhere, minus the wait for the IM connection,
        // which this screen is not waited on for.
        main.findViewById(R.id.rb_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("dynamic").getView().findViewById(R.id.re_nearby).performClick();
        NearbyActivity nearby = follow(NearbyActivity.class);
        // The tab fragments are added asynchronously, and all four must exist before any is read.
        assertTrue(await(() -> nearby.getSupportFragmentManager().getFragments().size() == 4));
        View people = nearby.getSupportFragmentManager().getFragments().get(0).getView();
        // Before any fix, the first tab shows its go_setting prompt.
        assertTrue(people.findViewById(R.id.go_setting).isShown());

        locate(30.2410, 120.1010);
        // The wait ends only when every tab has hidden its prompt. A single tab still showing it
        // keeps the loop returning false.
        assertTrue(await(() -> {
            for (Fragment tab : nearby.getSupportFragmentManager().getFragments()) {
                if (tab.getView().findViewById(R.id.go_setting).isShown()) return false;
            }
            return true;
        }));
        answerRequestsUnderWay(); // the tabs' reloads for the fix
        // The people tab's list can only contain Master Huiming once the reloads above have been
        // answered.
        assertTrue(find(people.findViewById(R.id.rv_nearby), "Master Huiming") != null);
    }
}
