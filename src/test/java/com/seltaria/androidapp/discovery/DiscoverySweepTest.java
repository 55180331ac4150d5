/*
 * Tests Discovery, gift and money paths that no other test reaches. A blessing sent on a master's
 * page must show without repeating the earlier one, which the count helper checks. A gift order
 * put straight into the backend's orders must show its parcel's tracking, and the row is dropped
 * afterwards. A master must reach a red-packet group's settings through the contacts page and find
 * a member's payment in its history.
 */
package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.GroupPaymentHistoryActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MonksDetailInfoActivity;
import com.seltaria.androidapp.activitys.MyKarmaActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.activitys.masterPublish.LookLogisticsActivity;
import com.seltaria.androidapp.rongyun.activitys.GroupSettingActivity;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.SingleChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import io.rong.imlib.RongIMClient;

/** Paths of the Discovery, gift and money jobs that no other test takes. */
@Config(qualifiers = "h1600dp")
public class DiscoverySweepTest extends AppTestBase {

    private static int count(String text, String part) {
        // Pattern.quote makes the text literal, which matters for the dot in "Health for my
        // parents.". The limit of -1 keeps trailing empty pieces, so pieces minus one is the
        // count: "a.b." split on "." gives ["a", "b", ""], so 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** A blessing sent on a master's page shows in its Blessings tab, beside the earlier one, each once. */
    @Test
    public void aBlessingSentOnAMastersPageShowsOnceInItsBlessings() {
        signIn(USER_PHONE, USER_PASSWORD);
        // Opens the page of master "2" in temple "1" directly, without the search path.
        MonksDetailInfoActivity master = open(MonksDetailInfoActivity.class, new Intent(app(), MonksDetailInfoActivity.class)
                .putExtra("masterid", "2").putExtra("templeid", "1"));
        assertTrue(await(() -> texts(master).contains("Master Huiming")));
        master.findViewById(R.id.tab_blessing_rb).performClick();
        // The earlier blessing showing means the Blessings tab has loaded before the new one is
        // sent.
        assertTrue(await(() -> texts(master).contains("Health for my parents.")));
        type(master, R.id.qf_reply_edit, "A long life to the abbot");
        master.findViewById(R.id.qf_reply_send).performClick();
        assertTrue(texts(master), await(() -> texts(master).contains("A long life to the abbot")));
        // After the send refreshes the list, the earlier blessing must still appear exactly once.
        assertEquals(texts(master), 1, count(texts(master), "Health for my parents."));
    }

    /** A gift order that was sent shows where its parcel is. */
    @Test
    public void aSentGiftOrderShowsItsParcelOnTheWay() {
        // The order is written to the backend before sign-in, so the orders screen loads it with
        // its tracking number.
        BackendServer.put("orders", "userId", "1", "itemtype", "gift_order", "itemid", "2", "templeId", "2", "masterId", "3", "total", "47.00",
                "status", "delivered", "count", "1", "addressId", "1", "company", "SF Express", "logistics", "SF-SWEEP-1", "time", "2026-12-01 09:00:00");
        try {
            signIn(USER_PHONE, USER_PASSWORD);
            MyKarmaActivity mine = open(MyKarmaActivity.class);
            // The order list fills asynchronously, so the row's text is awaited before it is used.
            assertTrue(await(() -> find(mine.getWindow().getDecorView(), "Incense set") != null));
            View row = find(mine.getWindow().getDecorView(), "Incense set");
            while (row.findViewById(R.id.tv_item_karma_logistics) == null) row = (View) row.getParent();
            row.findViewById(R.id.tv_item_karma_logistics).performClick();
            LookLogisticsActivity parcel = follow(LookLogisticsActivity.class);
            // The parcel screen must show both the tracking number and on_the_way.
            assertTrue(texts(parcel), await(() -> texts(parcel).contains("SF-SWEEP-1") && texts(parcel).contains(parcel.getString(R.string.on_the_way))));
        } finally {
            // The added order is removed by its tracking number even if the test fails, so no
            // other test sees it.
            BackendServer.drop("orders", "logistics", "SF-SWEEP-1");
        }
    }

    /** The master of a red-packet group sees, in its settings, what the group's members have given. */
    @Test
    public void aRedPacketGroupsHistoryListsWhatItsMembersGave() {
        signIn("13800000002", "master123");
        open(WelcomeActivity.class); // preloads the master's groups
        follow(ExitAppActivity.class);
        MainActivity main = open(MainActivity.class);
        // The chat tab is opened only once the IM client is connected.
        assertTrue(await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
        main.findViewById(R.id.rb_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment chatTab = main.getSupportFragmentManager().findFragmentByTag("dynamic");
        chatTab.getView().findViewById(R.id.back_rl).performClick(); // to the contacts, where a master finds the red-packet groups
        // The contacts child fragment has a view only after the switch made above, so it is waited
        // for before its red-packet entry is tapped.
        assertTrue(await(() -> chatTab.getChildFragmentManager().findFragmentByTag("contacts").getView() != null));
        chatTab.getChildFragmentManager().findFragmentByTag("contacts").getView().findViewById(R.id.re_red_chatroom).performClick();
        RecyclerView groups = follow(MyGroupActivity.class).findViewById(R.id.my_group_recycler);
        assertTrue(await(() -> row(groups, "Lingyin blessings") != null));
        row(groups, "Lingyin blessings").findViewById(R.id.parent).performClick();
        // The next started intent is taken to be the group's conversation, and the screen is built
        // from it directly.
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, nextStarted()).setup().get();
        chat.findViewById(R.id.iv_single_chat_more).performClick();
        GroupSettingActivity settings = follow(GroupSettingActivity.class);
        // The history entry in the settings is tapped only once it has turned visible.
        assertTrue(await(() -> settings.findViewById(R.id.item_parent).getVisibility() == View.VISIBLE));
        settings.findViewById(R.id.item_parent).performClick();
        Activity history = follow(GroupPaymentHistoryActivity.class);
        history.findViewById(R.id.select_time).performClick();
        // The time popup's all_btn widens the history to every period before the payment is looked
        // for.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.all_btn).performClick();
        // Wang Fang's 6.60 packet must be listed in the history.
        assertTrue(texts(history), await(() -> texts(history).contains("Wang Fang") && texts(history).contains("6.60")));
    }
}
