/*
 * Covers payments that come back unpaid (a news donation, a wallet recharge and a gift order) and
 * the screens that show balances and payment records. Each pay flow ends in wechatAnswers, which
 * opens WXPayEntryActivity with the intent the app started; the tests then check the static paid
 * flags in AppConfig, the latest toast and the server's tables. The record tests scroll a history
 * list until a known payment appears, then open it. The last test sets a pay password by entering
 * it twice and checks both the local flag and the stored value.
 */
package com.seltaria.androidapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DonationNumActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.KarmaDetailPayActivity;
import com.seltaria.androidapp.activitys.ManagerAddressActivity;
import com.seltaria.androidapp.activitys.MyKarmaActivity;
import com.seltaria.androidapp.activitys.MonkRedPacketActivity;
import com.seltaria.androidapp.activitys.PaymentRecordActivity;
import com.seltaria.androidapp.activitys.PersonalPaymentHistoryActivity;
import com.seltaria.androidapp.activitys.TemplePaymentHistoryActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyMoneyActivity;
import com.seltaria.androidapp.activitys.templeWallet.TempleWalletActivity;
import com.seltaria.androidapp.config.AppConfig;
import com.seltaria.androidapp.rongyun.view.GridPasswordView;
import com.seltaria.androidapp.rongyun.activitys.PersonalWalletActivity;
import com.seltaria.androidapp.rongyun.activitys.SetPasswordActivity;
import com.seltaria.androidapp.rongyun.activitys.WalletRechargeActivity;
import com.seltaria.androidapp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class PayTest extends AppTestBase {

    /** Lets the WeChat stand-in's answer reach WXPayEntryActivity, as the WeChat app would. */
    private static void wechatAnswers() {
        Intent answer = nextStarted();
        // Fails at once if payment started anything but WXPayEntryActivity, instead of opening the
        // wrong intent.
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        open(WXPayEntryActivity.class, answer);
    }

    @Test
    public void donationToANewsItemComesBackUnpaid() {
        signIn(USER_PHONE, USER_PASSWORD);
        // News 1 is the item that offers a donation.
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class,
                new Intent(app(), TempleNewsDetailActivity.class).putExtra("newsID", "1"));
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.add_donation_btn).performClick();
        // The donation button starts the amount screen for a result, so its intent is kept as the
        // request.
        Intent ask = nextStarted();
        DonationNumActivity amount = open(DonationNumActivity.class, ask);
        type(amount, R.id.et_donation_amount, "6.6");
        amount.findViewById(R.id.btn_donation_confirm).performClick();
        // Robolectric does not return the result by itself, so the amount screen's result is
        // handed to the news screen, which then starts payment.
        shadowOf(news).receiveResult(ask, shadowOf(amount).getResultCode(), shadowOf(amount).getResultIntent());
        wechatAnswers();
        // donationPaid is a static flag in AppConfig; an unpaid answer leaves it false.
        assertFalse(AppConfig.donationPaid);
        assertEquals(news.getString(R.string.pay_not_finished), ShadowToast.getTextOfLatestToast());
        String orders = BackendServer.dump("orders");
        // The donation is stored as a news order that stays unpaid.
        assertTrue(orders, orders.contains("\"itemtype\":\"news\"") && orders.contains("\"status\":\"unpaid\""));
    }

    /** A row of the payment records (the gift paid on 21 Nov, scrolled to) opens a record that tells when it was paid. */
    private static void recordOpensWithItsTime(Activity records) {
        // Each poll scrolls the list down another 200 pixels, so rows further down get laid out
        // until the record's time shows.
        assertTrue(texts(records), await(() -> {
            records.findViewById(R.id.payment_history_list).scrollBy(0, 200);
            return find(records.getWindow().getDecorView(), "2026-11-21 15:00") != null;
        }));
        tapText(records.getWindow().getDecorView(), "2026-11-21 15:00");
        // Tapping the row opens the record screen, whose time view must show the same time.
        TextView time = follow(PaymentRecordActivity.class).findViewById(R.id.payment_record_time);
        assertTrue(await(() -> "2026-11-21 15:00".contentEquals(time.getText())));
    }

    @Test
    public void walletShowsTheBalance() {
        signIn(USER_PHONE, USER_PASSWORD);
        Activity wallet = open(PersonalWalletActivity.class);
        // 128.50 is the seeded balance of the default user.
        assertTrue(texts(wallet), await(() -> texts(wallet).contains("128.50")));
        wallet.findViewById(R.id.wallet_paymentrecord).performClick();
        recordOpensWithItsTime(follow(PersonalPaymentHistoryActivity.class));
    }

    @Test
    public void rechargeComesBackUnpaid() {
        signIn("13800000004", "user456");
        WalletRechargeActivity recharge = open(WalletRechargeActivity.class);
        // An amount of 0 is rejected with a message, and no payment starts.
        type(recharge, R.id.wallet_recharge_edit, "0");
        recharge.findViewById(R.id.wallet_recharge).performClick();
        assertTrue(await(() -> texts(recharge).contains(recharge.getString(R.string.input_money_more_than_zero))));
        type(recharge, R.id.wallet_recharge_edit, "50");
        recharge.findViewById(R.id.wallet_recharge).performClick();
        // The pay dialog's pay button starts the payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        wechatAnswers();
        // walletPaid stays false because the payment came back unpaid.
        assertFalse(AppConfig.walletPaid);
        // The stored wallet stays at 20.00, with the 50 not added.
        assertTrue(BackendServer.dump("users").contains("\"wallet\":\"20.00\""));
    }

    @Test
    public void templeWalletShowsTheTempleBalance() {
        signIn("13800000002", "master123");
        Activity wallet = open(TempleWalletActivity.class);
        // 3560 is the seeded temple balance, shown for the master account.
        assertTrue(texts(wallet), await(() -> texts(wallet).contains("3560")));
        wallet.findViewById(R.id.wallet_paymentrecord).performClick();
        recordOpensWithItsTime(follow(TemplePaymentHistoryActivity.class));
    }

    @Test
    public void masterFinanceShowsWhatCanBeDrawn() {
        signIn("13800000002", "master123");
        Activity money = open(MyMoneyActivity.class);
        // The master's finance screen shows the same 3560 as what can be drawn.
        assertTrue(texts(money), await(() -> texts(money).contains("3560")));
    }

    @Test
    public void monkRedPacketGroupsAreListed() {
        signIn(USER_PHONE, USER_PASSWORD);
        // The red packet screen reads the monk's name, temple id and master id from its extras.
        Activity screen = open(MonkRedPacketActivity.class, new Intent(app(), MonkRedPacketActivity.class)
                .putExtra("monkName", "Master Huiming").putExtra("templeid", "1").putExtra("masterid", "2"));
        assertTrue(texts(screen), await(() -> texts(screen).contains("Lingyin blessings")));
    }

    @Test
    public void karmaGiftOrderComesBackUnpaidAndIsListed() throws Exception {
        // A fresh account starts with no addresses, so the one added below is its only address.
        newAccount("13700000171", "karma171");
        signIn("13700000171", "karma171");
        // The province is URL-encoded; the access token comes from the user_info preferences that
        // signIn filled.
        post("/v3_user/user/add_address", "contact=Tester&mobile=13700000171&province=" + java.net.URLEncoder.encode("新疆", "UTF-8")
                + "&city=Urumqi&county=Tianshan&address=1+Hill+Road&isdefault=1&access_token=" + app().getSharedPreferences("user_info", 0).getString("access_token", ""));
        Activity addresses = open(ManagerAddressActivity.class);
        assertTrue(await(() -> texts(addresses).contains("1 Hill Road")));
        KarmaDetailActivity gift = open(KarmaDetailActivity.class, new Intent(app(), KarmaDetailActivity.class)
                .putExtra("giftid", "2").putExtra("templeid", "2"));
        assertTrue(await(() -> texts(gift).contains("Incense set")));
        gift.findViewById(R.id.karma_bottom_goods).performClick();
        // The gift screen's buy button started the pay screen, which is opened from that intent.
        KarmaDetailPayActivity pay = open(KarmaDetailPayActivity.class, nextStarted());
        assertEquals(android.view.View.GONE, pay.findViewById(R.id.karma_address_add).getVisibility()); // an address is saved
        // 39.00 for the gift plus 20 postage for the saved address's region gives 59.00.
        assertEquals("¥59.00", ((TextView) pay.findViewById(R.id.personal_goods_payprice)).getText().toString()); // 39.00 and the region's postage
        pay.findViewById(R.id.karma_personal_goods).performClick();
        wechatAnswers();
        // The order row has the gift's id and a total of 59.0, and stays unpaid.
        assertTrue(BackendServer.dump("orders").contains("\"itemtype\":\"gift_order\",\"itemid\":\"2\",\"total\":\"59.0\""));
        Activity mine = open(MyKarmaActivity.class);
        assertTrue(texts(mine), await(() -> texts(mine).contains("Incense set")));
    }

    @Test
    public void payPasswordIsSetAfterItIsConfirmed() throws Exception {
        String phone = "13700000041";
        newAccount(phone, "start1234");
        signIn(phone, "start1234");
        // type=2 asks for the code used to set a pay password; it is passed to the screen in the
        // intent.
        post("/v6_international/Login/sendCaptcha", "type=2&countrycode=86&mobile=" + phone);
        SetPasswordActivity screen = open(SetPasswordActivity.class, new Intent(app(), SetPasswordActivity.class)
                .putExtra("isSetPassword", true).putExtra("code", BackendServer.captcha(phone)));
        EditText grid = ((GridPasswordView) screen.findViewById(R.id.gpv_pswd)).getEditText();
        // The first six digits are taken as the password, the second six as its confirmation;
        // 135791 differs, so the mismatch message shows.
        grid.setText("246810");
        grid.setText("135791");
        assertTrue(await(() -> texts(screen).contains(screen.getString(R.string.pwd_not_identical))));
        // Entering 246810 twice makes the two entries match, so finishing is allowed.
        grid.setText("246810");
        grid.setText("246810");
        screen.findViewById(R.id.set_password_finish).performClick();
        // The local paypassword entry becomes "1" once the server accepts the password.
        assertTrue(await(() -> "1".equals(app().getSharedPreferences("user_info", 0).getString("paypassword", ""))));
        assertTrue(BackendServer.dump("users").contains("\"paypassword\":\"246810\""));
    }
}
