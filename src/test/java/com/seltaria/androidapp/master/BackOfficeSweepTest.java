/*
 * Walks a master's back office from the Mine tab: temple users and what they paid, news drafts,
 * shipping an order and the statistics that follow. Each test that writes to `BackendServer` seeds
 * its own rows and drops them in a `finally`, so the other tests see only the seeded data. Steps
 * go screen by screen: a click, then `follow` for the activity it started, and `await` for answers
 * from the server.
 */
package com.seltaria.androidapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.TempleManageActivity;
import com.seltaria.androidapp.activitys.TempleMasterListActivity;
import com.seltaria.androidapp.activitys.UserManageActivity;
import com.seltaria.androidapp.activitys.BigDataActivity;
import com.seltaria.androidapp.activitys.MasterPublishActivity;
import com.seltaria.androidapp.activitys.masterPublish.DeliverGoodsActivity;
import com.seltaria.androidapp.activitys.masterPublish.LookLogisticsActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyKarmaActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.OrderListActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyNewsDraftActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The back office as a master walks it from the Mine tab: user management and statistics, news drafts, shipping. */
@Config(qualifiers = "h1600dp")
public class BackOfficeSweepTest extends AppTestBase {

    @Test
    public void templeUsersShowWhatTheyGaveAndStrangersCanBeAdded() throws Exception {
        // A follower of the temple who is not yet the master's friend (an account of this test's own).
        newAccount("13800000077", "tester77");
        // The id is looked up afterwards by scanning the dumped users for the test's phone number.
        String id = null;
        for (com.google.gson.JsonElement u : new com.google.gson.JsonParser().parse(BackendServer.dump("users")).getAsJsonArray()) {
            // `String.valueOf` of a JSON string element keeps its quotes, hence the quoted phone
            // in the comparison.
            if ("\"13800000077\"".equals(String.valueOf(u.getAsJsonObject().get("phone")))) id = u.getAsJsonObject().get("id").getAsString();
        }
        // Favouriting temple 1 makes the new account one of that temple's users.
        BackendServer.put("favourites", "userId", id, "kind", "temple", "targetId", "1");
        // An effectively final copy of `id`, which the loop assigns, for use inside the lambdas
        // below.
        String stranger = id;
        try {
            View tab = MasterTest.mineTab(MasterTest.MASTER, MasterTest.MASTER_PW);
            tab.findViewById(R.id.master_temple_manage).performClick();
            follow(TempleManageActivity.class).findViewById(R.id.user_manage).performClick();
            UserManageActivity manage = follow(UserManageActivity.class);
            TabLayout kinds = manage.findViewById(R.id.user_manage_tab); // each kind's tab lists who paid the temple for it, and what
            // Indexed by tab position; index 0 is unused, as the loop starts at the second tab.
            String[] given = {"", "6.60", "1.00", "2.00", "3.00"}; // red packet, Q&A, voice, timeline
            for (int i = 1; i < kinds.getTabCount(); i++) {
                kinds.getTabAt(i).select();
                Fragment page = ((FragmentPagerAdapter) ((ViewPager) manage.findViewById(R.id.user_manage_pager)).getAdapter()).getItem(i);
                // The expected text goes through the same string resource as the screen, so tab 1
                // looks for `big_data_money` formatted with "6.60".
                String money = manage.getString(R.string.big_data_money, given[i]);
                // The tab's title is the failure message, naming which kind's list was wrong.
                assertTrue(kinds.getTabAt(i).getText().toString(), await(() -> page.getView() != null && find(page.getView(), "Wang Fang") != null
                        && find(page.getView(), money) != null));
            }
            manage.findViewById(R.id.tv_temple).performClick();
            TempleMasterListActivity users = follow(TempleMasterListActivity.class);
            ViewGroup list = (ViewGroup) users.findViewById(R.id.temple_user_recycler_view);
            assertTrue(await(() -> row(list, "Tester") != null && row(list, "Li Ming") != null));
            // Li Ming, a friend of the master, paid the temple 20.00 and 99.00.
            View friend = row(list, "Li Ming");
            // 20.00 + 99.00 = 119.00, the two payments added together in one total.
            assertNotNull(find(friend, users.getString(R.string.big_data_money, "119.00")));
            assertEquals(users.getString(R.string.added), ((TextView) friend.findViewById(R.id.iv_add_friend)).getText().toString());

            TextView add = (TextView) row(list, "Tester").findViewById(R.id.iv_add_friend);
            assertEquals(users.getString(R.string.add_friend), add.getText().toString());
            add.performClick();
            // The request is matched as a JSON substring going from user "2" to the new account's
            // id.
            assertTrue(await(() -> BackendServer.dump("friendRequests").contains("\"from\":\"2\",\"to\":\"" + stranger + "\"")));
            // `getText` returns a `CharSequence`, so `contentEquals` compares it with the resource
            // string.
            assertTrue(await(() -> users.getString(R.string.has_sent).contentEquals(add.getText())));
        } finally {
            // Removes everything this test added, so the phone number can be registered again on a
            // later run.
            BackendServer.drop("friendRequests", "to", stranger);
            BackendServer.drop("favourites", "userId", stranger);
            BackendServer.drop("users", "id", stranger);
        }
    }

    /** Opened offline, the user lists warn that there is no network. */
    @Test
    public void userListsOpenedOfflineWarnOfTheNetwork() {
        // With no active network info the app sees no connection before the screen opens.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserManageActivity manage = open(UserManageActivity.class);
        assertTrue(await(() -> find(screen(manage), manage.getString(R.string.connect_network)) != null));
    }

    @Test
    public void aSavedNewsDraftIsListedOnce() throws Exception {
        View tab = MasterTest.mineTab(MasterTest.MASTER, MasterTest.MASTER_PW);
        // Saves a new draft straight through the API (`newsID=0`, `isdrafts=1`) with the signed-in
        // master's access token, so the list must show it exactly once.
        post("/v1_master/Dynamic/news_1_1_2", "newsID=0&is_edit=0&isdrafts=1&title=Autumn+sutra+copying&content=Brushes+are+provided."
                + "&thumb=images/news2.jpg&access_token=" + app().getSharedPreferences("user_info", 0).getString("access_token", ""));
        try {
            tab.findViewById(R.id.master_publish_news_list_rl).performClick();
            follow(MyNewsActivity.class).findViewById(R.id.rl_head_view_draft).performClick();
            MyNewsDraftActivity drafts = follow(MyNewsDraftActivity.class);
            ViewGroup list = (ViewGroup) drafts.findViewById(R.id.recycler_view);
            assertTrue(await(() -> row(list, "Autumn sutra copying") != null));
            // About twenty rounds of await and a 50 ms sleep, a second at least, let late answers
            // arrive, so a row added twice would be visible before counting.
            for (int i = 0; i < 20; i++) { // until every answer the screen asked for has come
                await(() -> true);
                Thread.sleep(50);
            }
            // Occurrences are counted by splitting with limit -1, which keeps trailing empty
            // parts: a title appearing once, even at the very end, gives 2 parts, so 1.
            assertEquals(texts(list), 1, texts(list).split("Autumn sutra copying", -1).length - 1);
        } finally {
            BackendServer.drop("news", "title", "Autumn sutra copying");
        }
    }

    @Test
    public void aShippedOrderIsTrackedAndStillCountsInTheStatistics() {
        // A paid gift order of 99.00 for temple 1 and master 2; its unique time value is how the
        // test finds it and later drops it.
        BackendServer.put("orders", "userId", "1", "itemtype", "gift_order", "itemid", "1", "templeId", "1", "masterId", "2",
                "total", "99.00", "status", "paid", "count", "1", "addressId", "1", "time", "2026-12-12 10:00:00");
        // The server assigns the order's id, read back from the dump by matching the time.
        String id = null;
        for (com.google.gson.JsonElement o : new com.google.gson.JsonParser().parse(BackendServer.dump("orders")).getAsJsonArray()) {
            if ("2026-12-12 10:00:00".equals(o.getAsJsonObject().get("time").getAsString())) id = o.getAsJsonObject().get("id").getAsString();
        }
        try {
            View tab = MasterTest.mineTab(MasterTest.MASTER, MasterTest.MASTER_PW);
            tab.findViewById(R.id.master_publish).performClick();
            follow(MasterPublishActivity.class).findViewById(R.id.tv_karma).performClick();
            follow(MyKarmaActivity.class).findViewById(R.id.order_rl).performClick();
            OrderListActivity orders = follow(OrderListActivity.class);
            // The order number is formatted as the list shows it, so the row can be found by text.
            String number = orders.getString(R.string.order_number, id);
            assertTrue(await(() -> find(screen(orders), number) != null));
            MasterTest.tapIn(screen(orders), number, R.id.ll_item_order_deliver);
            DeliverGoodsActivity deliver = follow(DeliverGoodsActivity.class);
            assertTrue(await(() -> find(screen(deliver), number) != null));
            // Calling the buyer asks for the call permission; once it is granted the call starts.
            deliver.findViewById(R.id.tv_item_contact_buyer).performClick();
            // Robolectric does not answer the permission request by itself; the test grants the
            // asked permissions and delivers the result to the activity.
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(deliver).getLastRequestedPermission();
            org.robolectric.Shadows.shadowOf(app()).grantPermissions(asked.requestedPermissions);
            deliver.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
            // The call starts only after the granted result arrives.
            assertEquals(android.content.Intent.ACTION_CALL, nextStarted().getAction());
            type(deliver, R.id.tv_show_order_logistics_company, "SF Express");
            type(deliver, R.id.et_order_logistics_number, "SF1234567890");
            deliver.findViewById(R.id.tv_affirm_deliver_goods).performClick();
            // Confirming the shipment finishes the delivery screen once the server accepts it.
            assertTrue(await(deliver::isFinishing));

            ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tab_show_title)).getTabAt(1).select();
            // The second tab of the order list shows the shipped order together with its link to
            // check logistics.
            assertTrue(await(() -> find(screen(orders), number) != null
                    && find(screen(orders), orders.getString(R.string.check_Logistics)) != null));
            MasterTest.tapIn(screen(orders), orders.getString(R.string.check_Logistics), R.id.ll_item_order_deliver);
            LookLogisticsActivity logistics = follow(LookLogisticsActivity.class);
            assertTrue(await(() -> find(screen(logistics), logistics.getString(R.string.on_the_way)) != null));

            // The statistics are reached through temple management, from the same Mine tab.
            tab.findViewById(R.id.master_temple_manage).performClick();
            follow(TempleManageActivity.class).findViewById(R.id.big_data).performClick();
            BigDataActivity stats = follow(BigDataActivity.class);
            // The eight seeded paid orders of temple 1 and the one just shipped.
            assertTrue(await(() -> "9".equals(((TextView) stats.findViewById(R.id.bigdata_all_personal)).getText().toString())));
            tab.findViewById(R.id.master_publish).performClick();
            follow(MasterPublishActivity.class).findViewById(R.id.tv_karma).performClick();
            MyKarmaActivity karma = follow(MyKarmaActivity.class);
            assertTrue(await(() -> find(screen(karma), karma.getString(R.string.karma_head, "1", "2")) != null));
        } finally {
            // Dropped by the same time value used to find the order's id.
            BackendServer.drop("orders", "time", "2026-12-12 10:00:00");
        }
    }
}
