/*
 * Covers gift orders on a signed-in account, with the backend test server serving the app's
 * requests. One test seeds an unpaid three-item order and a second address, pays the order again
 * from the order list and checks the postage for each chosen address, then checks that the same
 * order is rewritten with two items rather than a new one added. The other opens the gift section
 * from the Discovery tab, checks that two category tabs list only their own gifts, and drives the
 * mall web page's pay bridge until an unpaid mall order is stored. Both tests finish payment
 * through wechatAnswers, and rows seeded in the store are dropped in finally.
 */
package com.seltaria.androidapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.GiftSortActivity;
import com.seltaria.androidapp.activitys.KarmaDetailPayActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.ManagerAddressActivity;
import com.seltaria.androidapp.activitys.MyKarmaActivity;
import com.seltaria.androidapp.wxapi.WXPayEntryActivity;

import org.junit.Test;

import backend.BackendServer;

public class GiftOrderTest extends AppTestBase {

    /** Lets the WeChat stand-in's answer reach WXPayEntryActivity, as the WeChat app would. */
    private static void wechatAnswers() {
        // Takes the next started intent without checking its component, so it has to be called
        // right after the tap that starts payment.
        open(WXPayEntryActivity.class, nextStarted());
    }

    /** The store's gift orders, as the JSON text of each. */
    private static java.util.List<String> giftOrders() {
        // Reads the whole orders table from the server as a JSON array of objects.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement o : JsonParser.parseString(BackendServer.dump("orders")).getAsJsonArray()) {
            // Each row must carry itemtype, or get returns null and the call throws.
            if ("gift_order".equals(o.getAsJsonObject().get("itemtype").getAsString())) out.add(o.toString());
        }
        return out;
    }

    /** The "more" of the Discovery tab's gift section. */
    private static View giftSectionMore(View root) {
        // Depth-first, pre-order search: a view matches when its id is discovery_more and its
        // gift_tag_first tag equals "gift"; null comes back when none does, and the caller clicks
        // the result without a check.
        if (root.getId() == R.id.discovery_more && "gift".equals(root.getTag(R.id.gift_tag_first))) return root;
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = giftSectionMore(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Chooses the address that shows the text on the pay screen's address list, and returns its postage as shown. */
    private static String chooseAddress(KarmaDetailPayActivity pay, String text) {
        pay.findViewById(R.id.karma_address_parent).performClick();
        // follow yields the activity started by the tap, which is the address list.
        ManagerAddressActivity list = follow(ManagerAddressActivity.class);
        assertTrue(await(() -> find(screen(list), text) != null));
        tapText(screen(list), text);
        // Robolectric does not pass a finished activity's result back on its own, so the list's
        // result is handed to the pay screen with the list's own intent as the request.
        shadowOf(pay).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The postage is read right after the result is delivered, so the pay screen must
        // recompute it synchronously when it gets the address.
        return ((TextView) pay.findViewById(R.id.personal_goods_postage)).getText().toString();
    }

    @Test
    public void aGiftOrderPaidAgainTakesWhatIsSentNow() {
        signIn(USER_PHONE, USER_PASSWORD);
        Activity addresses = open(ManagerAddressActivity.class); // the pay screen takes the address this list keeps
        assertTrue(await(() -> texts(addresses).contains("12 Lake Road")));
        // An unpaid order of three incense sets whose postage, to a far province, was 15 (the test puts it in the store).
        BackendServer.put("orders", "userId", "1", "itemtype", "gift_order", "itemid", "2", "templeId", "2", "masterId", "3", "total", "132.0",
                "status", "unpaid", "count", "3", "addressId", "1", "postage", "15");
        // A second address in another region; choosing it on the pay screen changes the postage to
        // 20.
        BackendServer.put("addresses", "userId", "1", "contact", "Li Ming", "mobile", "13800000001", "province", "新疆", "city", "Urumqi",
                "county", "Tianshan", "address", "1 Hill Road");
        try {
            // The count of gift orders before paying; paying an existing order must leave it
            // unchanged.
            int before = giftOrders().size();
            MyKarmaActivity mine = open(MyKarmaActivity.class);
            assertTrue(await(() -> find(screen(mine), "Incense set") != null));
            View row = find(screen(mine), "Incense set"); // newest first: that order
            while (row.findViewById(R.id.tv_item_karma_payment) == null) row = (View) row.getParent();
            // The climb above stops at the first ancestor holding the pay button, which is the
            // order's row; the row shows the stored total 132.00 with postage 15.
            assertNotNull(texts(row), find(row, mine.getString(R.string.total_price_freight, "132.00", "15")));
            assertEquals("Pay", ((TextView) row.findViewById(R.id.tv_item_karma_payment)).getText().toString());
            row.findViewById(R.id.tv_item_karma_payment).performClick();
            KarmaDetailPayActivity pay = follow(KarmaDetailPayActivity.class);
            TextView postage = pay.findViewById(R.id.personal_goods_postage);
            // The postage is polled because the pay screen loads it after opening.
            assertTrue(await(() -> "8".equals(postage.getText().toString()))); // the kept Zhejiang address: the gift's own
            assertEquals("20", chooseAddress(pay, "1 Hill Road")); // a region's postage, then the gift's own elsewhere
            assertEquals("8", chooseAddress(pay, "12 Lake Road"));
            // One tap on minus takes the count from three to two.
            pay.findViewById(R.id.personal_goods_minus).performClick(); // two now
            pay.findViewById(R.id.karma_personal_goods).performClick();
            wechatAnswers();
            // Paying again rewrites the existing order instead of adding a new one.
            assertEquals(before, giftOrders().size());
            // 132 total less 15 postage over 3 items gives 39 each; two items at 39 plus the
            // postage of 8 give the 86.0 expected.
            assertTrue(BackendServer.dump("orders"), BackendServer.dump("orders").contains("\"total\":\"86.0\",\"status\":\"unpaid\",\"count\":\"2\""));
        } finally {
            // Rows are dropped by the seeded values, postage 15 and the address line, which only
            // they carry.
            BackendServer.drop("orders", "postage", "15");
            BackendServer.drop("addresses", "address", "1 Hill Road");
        }
    }

    @Test
    public void giftTabsShowTheirCategoryAndTheMallPagePays() {
        signIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        // The mall section's title showing means the Discovery tab has loaded, so the gift
        // section's "more" view exists.
        assertTrue(texts(main), await(() -> find(screen(main), "Temple mall") != null));
        giftSectionMore(screen(main)).performClick();
        GiftSortActivity sort = follow(GiftSortActivity.class);
        ViewPager pages = sort.findViewById(R.id.vp_show_pager);
        // The pager's adapter is what gives access to each tab's fragment below.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        ((TabLayout) sort.findViewById(R.id.tab_show_title)).getTabAt(1).select();
        // Tab 1 is selected first so its page is brought up before its fragment's view is
        // searched.
        View beads = tabs.getItem(1).getView();
        assertTrue(await(() -> find(beads, "Sandalwood beads") != null));
        assertNull(find(beads, "Incense set"));
        // The payment count formatted with "1" is the one paid order of that gift.
        assertNotNull(find(beads, sort.getString(R.string.payment_count, "1"))); // its one paid order

        ((TabLayout) sort.findViewById(R.id.tab_show_title)).getTabAt(2).select();
        View incense = tabs.getItem(2).getView();
        assertTrue(await(() -> find(incense, "Incense set") != null));
        assertNull(find(incense, "Sandalwood beads"));

        ((TabLayout) sort.findViewById(R.id.tab_show_title)).getTabAt(3).select();
        // Tab 3 holds a web view rather than a list.
        WebView mall = tabs.getItem(3).getView().findViewById(R.id.webView);
        assertEquals("https://pay.service.example/mall/index", shadowOf(mall).getLastLoadedUrl());
        // The mall page asks the app to pay its order through the "paydemo2" bridge.
        shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "yy://return/_fetchQueue/"
                + Uri.encode("[{\"handlerName\":\"paydemo2\",\"data\":\"{\\\"total\\\":30,\\\"gift_order_id\\\":\\\"M-88\\\"}\"}]"));
        // The bridge message carries total 30 and the mall order id, and starts payment;
        // wechatAnswers then completes the round trip.
        wechatAnswers();
        String orders = BackendServer.dump("orders");
        // The stored order has itemtype "lanre", the mall order's id as itemid, and stays unpaid.
        assertTrue(orders, orders.contains("\"itemtype\":\"lanre\",\"itemid\":\"M-88\"") && orders.contains("\"status\":\"unpaid\""));
    }
}
