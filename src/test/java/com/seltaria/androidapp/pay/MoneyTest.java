/*
 * Covers wallet money on both sides: a user's wallet balance, withdrawals to a bound WeChat
 * account with a pay password, changing the bound phone with codes for the old and the new number,
 * and a temple's wallet with its withdrawals, cancellations and finance receipts. Each test signs
 * in, opens a screen, then follows started activities with follow and answers confirmation dialogs
 * through inDialog. Results are checked both on screen and in the backend test server's tables
 * through dump. Rows and accounts that a test seeds are removed in finally blocks, so the store's
 * default data stays as the other tests expect it.
 */
package com.seltaria.androidapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DonationNumActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyMoneyActivity;
import com.seltaria.androidapp.activitys.templeWallet.CompleteWithdrawalActivity;
import com.seltaria.androidapp.activitys.templeWallet.TempleWalletActivity;
import com.seltaria.androidapp.activitys.templeWallet.TempleWithdrawalActivity;
import com.seltaria.androidapp.rongyun.activitys.ChangeBindPhoneActivity;
import com.seltaria.androidapp.rongyun.activitys.IsBindPhoneActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalWalletActivity;
import com.seltaria.androidapp.rongyun.activitys.WalletProposeActivity;
import com.seltaria.androidapp.rongyun.view.GridPasswordView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The h1600dp qualifier makes the screen 1600dp tall, so long screens and lists lay out more rows
 * without scrolling.
 */
@Config(qualifiers = "h1600dp")
public class MoneyTest extends AppTestBase {

    /** Taps the button with the given text in the dialog shown last. */
    private static void inDialog(String button) {
        // Only touchable views of the latest dialog's window are searched, so a disabled or hidden
        // button is not found.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View v : root.getTouchables()) {
            // contentEquals compares the button's CharSequence text exactly; the first match is
            // clicked and the search stops.
            if (v instanceof Button && button.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        // The failure lists every text in the dialog, to show what was offered instead.
        throw new AssertionError("no \"" + button + "\" button in " + texts(root));
    }

    @Test
    public void donorsToAnAnswersMasterAreListed() {
        signIn(USER_PHONE, USER_PASSWORD);
        DadeshuoAskReplyActivity detail = open(DadeshuoAskReplyActivity.class,
                new Intent(app(), DadeshuoAskReplyActivity.class).putExtra("questionid", "1"));
        assertTrue(await(() -> find(screen(detail), "Sit quietly for ten minutes") != null));
        View row = find(screen(detail), "Sit quietly for ten minutes");
        while (row.findViewById(R.id.tv_master_ask_reply_donation) == null) row = (View) row.getParent();
        // The climb above stops at the answer row holding the donation count, whose tap opens the
        // donor list.
        row.findViewById(R.id.tv_master_ask_reply_donation).performClick();
        DonationNumActivity donors = follow(DonationNumActivity.class);
        // The hint formatted with "1" is the text for one donor.
        String given = donors.getString(R.string.donation_number_hint, "1");
        assertTrue(texts(donors), await(() -> find(screen(donors), given) != null));
    }

    @Test
    public void walletWithdrawalAsksAgainForAWrongPayPasswordAndRecordsTheRightOne() {
        signIn(USER_PHONE, USER_PASSWORD);
        // The withdrawal reads the bound WeChat account from the ShareSDK platform store, so the
        // token, ids and nickname are written there before the screen opens.
        PlatformDb wechat = ShareSDK.getPlatform(Wechat.NAME).getDb();
        wechat.putToken("wx-token");
        wechat.putUserId("wx-li");
        wechat.put("openid", "openid-li");
        wechat.put("unionid", "unionid-li");
        wechat.put("nickname", "Li on WeChat");
        try {
            PersonalWalletActivity wallet = open(PersonalWalletActivity.class);
            // 128.50 is the seeded balance of the signed-in user.
            assertTrue(await(() -> texts(wallet).contains("128.50")));
            wallet.findViewById(R.id.wallet_carried).performClick();
            WalletProposeActivity propose = follow(WalletProposeActivity.class);
            type(propose, R.id.wallet_propose_num, "20");
            // Typing and then clearing the amount checks that an empty field turns the submit
            // button off again.
            type(propose, R.id.wallet_propose_num, ""); // cleared again, there is nothing to withdraw
            assertFalse(propose.findViewById(R.id.change_bind_phone).isEnabled());
            type(propose, R.id.wallet_propose_num, "20");
            propose.findViewById(R.id.change_bind_phone).performClick();
            // The first OK confirms the amount; the next dialog shows the bound account's
            // nickname.
            inDialog(propose.getString(R.string.ok));
            assertTrue(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Li on WeChat") != null));
            // Confirming the account opens the pay password dialog.
            inDialog(propose.getString(R.string.ok));
            ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_pswd)).getEditText().setText("654321");
            // 654321 is a wrong pay password, so a retry dialog appears.
            assertTrue(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    propose.getString(R.string.wrong_pwd_try_again)) != null));
            inDialog(propose.getString(R.string.try_again));
            ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_pswd)).getEditText().setText("123456");
            // With 123456 the application is submitted and its tip dialog shows.
            assertTrue(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    propose.getString(R.string.submit_withdraw_application_tips)) != null));
            String withdrawals = BackendServer.dump("withdrawals");
            // The stored withdrawal carries the typed amount and the openid written to the
            // platform store above.
            assertTrue(withdrawals, withdrawals.contains("\"amount\":\"20.0\"") && withdrawals.contains("\"openid\":\"openid-li\""));
        } finally {
            // The account is removed even on failure, so later tests do not find a bound WeChat
            // account.
            wechat.removeAccount();
        }
    }

    @Test
    public void withdrawAllFillsInTheWholeBalance() {
        signIn(USER_PHONE, USER_PASSWORD);
        PersonalWalletActivity wallet = open(PersonalWalletActivity.class);
        assertTrue(await(() -> texts(wallet).contains("128.50")));
        wallet.findViewById(R.id.wallet_carried).performClick();
        WalletProposeActivity propose = follow(WalletProposeActivity.class);
        assertTrue(await(() -> texts(propose).contains("128.50")));
        propose.findViewById(R.id.wallet_propose_all).performClick();
        // Withdraw all copies the balance exactly as displayed, two decimals included.
        assertEquals("128.50", ((TextView) propose.findViewById(R.id.wallet_propose_num)).getText().toString());
    }

    @Test
    public void boundPhoneIsChangedWithTheCodesOfTheOldAndTheNewPhone() throws Exception {
        // A fresh account keeps the phone change from touching the shared user.
        newAccount("13700000131", "start1234");
        signIn("13700000131", "start1234");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.setting_bindphone).performClick();
        IsBindPhoneActivity bound = follow(IsBindPhoneActivity.class);
        bound.findViewById(R.id.change_bind_phone).performClick();
        inDialog(bound.getString(R.string.change_phone_right));
        ChangeBindPhoneActivity change = follow(ChangeBindPhoneActivity.class);
        // The code for the old phone is read from the server's current captcha for that number.
        type(change, R.id.code_yanzhengma_old, BackendServer.captcha("13700000131"));
        change.findViewById(R.id.iv_phone).performClick(); // the country picker: name before ":", code from "+"
        // The country picker is a popup window; its list is reached through the latest popup's
        // content view.
        ListView countries = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // performItemClick is given a freshly built view for position 0, the first country in the
        // list.
        countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0); // China
        // The name and the dialling code are shown in two views; joined with a space they read
        // "China +86".
        assertEquals("China +86", ((TextView) change.findViewById(R.id.textView)).getText() + " " + ((TextView) change.findViewById(R.id.iv_phone)).getText());
        type(change, R.id.bind_phone_edit, "13700000132");
        change.findViewById(R.id.bind_phone_code).performClick();
        // Sending the code is asynchronous; the test waits until the server holds a code for the
        // new number.
        assertTrue(await(() -> BackendServer.captcha("13700000132") != null));
        type(change, R.id.code_yanzhengma, BackendServer.captcha("13700000132"));
        change.findViewById(R.id.set_password_finish).performClick();
        assertTrue(texts(change), await(() -> texts(change).contains(change.getString(R.string.change_phone_successfully))));
        // The new phone is stored locally under "phone" in the user_info preferences as well as on
        // the server.
        assertEquals("13700000132", app().getSharedPreferences("user_info", 0).getString("phone", ""));
        assertTrue(BackendServer.dump("users").contains("\"phone\":\"13700000132\""));
    }

    @Test
    public void templeWithdrawalIsAppliedForAndCompleted() {
        signIn("13800000002", "master123");
        TempleWalletActivity wallet = open(TempleWalletActivity.class);
        // 3560 is the seeded temple balance.
        assertTrue(await(() -> texts(wallet).contains("3560")));
        wallet.findViewById(R.id.can_withdrawal).performClick();
        TempleWithdrawalActivity withdrawal = follow(TempleWithdrawalActivity.class);
        assertTrue(await(() -> texts(withdrawal).contains("3560")));
        type(withdrawal, R.id.et_withdrawal_number, "600");
        type(withdrawal, R.id.et_name, "Master Huiming");
        type(withdrawal, R.id.et_phone_number, "13800000002");
        // The captcha held before sending lets the wait below tell a fresh code from an old one.
        String before = BackendServer.captcha("13800000002");
        withdrawal.findViewById(R.id.send_security_code_btn).performClick();
        assertTrue(await(() -> BackendServer.captcha("13800000002") != null && !BackendServer.captcha("13800000002").equals(before)));
        type(withdrawal, R.id.et_security_code, BackendServer.captcha("13800000002"));
        withdrawal.findViewById(R.id.withdrawal_btn).performClick();
        CompleteWithdrawalActivity complete = follow(CompleteWithdrawalActivity.class);
        // The completion screen shows the temple's bank and the amount withdrawn.
        assertTrue(texts(complete), await(() -> texts(complete).contains("Bank of Hangzhou") && texts(complete).contains("600")));
        String finance = BackendServer.dump("finance");
        // The finance row holds the amount as the string "600" with the status the server gives a
        // new application.
        assertTrue(finance, finance.contains("\"money\":\"600\",\"status\":\"申请提取\""));
    }

    @Test
    public void aTempleWithNoWalletAmountYetOpensItsWalletAndMoney() throws Exception {
        // A temple whose wallet has no amount yet, and its master (of this test's own).
        BackendServer.put("temples", "name", "Jingci Temple", "masterId", "");
        String temple = null;
        // String.valueOf of the JSON name keeps its quotes, hence the quoted comparison; if no row
        // matches, temple stays null.
        for (com.google.gson.JsonElement t : new com.google.gson.JsonParser().parse(BackendServer.dump("temples")).getAsJsonArray()) {
            if ("\"Jingci Temple\"".equals(String.valueOf(t.getAsJsonObject().get("name")))) temple = t.getAsJsonObject().get("id").getAsString();
        }
        // financePermits 1 lets this master open the temple wallet and the money screen.
        BackendServer.put("users", "phone", "13800000078", "countrycode", "86", "password", "jingci78", "realname", "Master Jingci",
                "type", "master", "templeId", temple, "financePermits", "1");
        try {
            signIn("13800000078", "jingci78");
            TempleWalletActivity wallet = open(TempleWalletActivity.class);
            // The amount available is formatted as 0.00 when the wallet has no amount.
            String none = wallet.getString(R.string.can_extract, "0.00");
            assertTrue(texts(wallet), await(() -> texts(wallet).contains(none)));
            wallet.findViewById(R.id.wallet_carried).performClick();
            MyMoneyActivity money = follow(MyMoneyActivity.class);
            answerAtOnce(); // the balance the screen asked for
            String nothing = money.getString(R.string.money, "0.00");
            // Checked directly rather than polled, since answerAtOnce has already delivered the
            // balance.
            assertTrue(texts(money), texts(money).contains(nothing));
        } finally {
            // Both seeded rows are dropped, the user first, then the temple by its name.
            BackendServer.drop("users", "phone", "13800000078");
            BackendServer.drop("temples", "name", "Jingci Temple");
        }
    }

    @Test
    public void aCancelledWithdrawalShowsItsReason() {
        // A cancelled finance row for temple 1 with a remark that no other row carries, so the
        // finally block can drop it by that remark.
        BackendServer.put("finance", "templeId", "1", "money", "200.00", "status", "办理取消", "receipt", "",
                "remark", "Bank details did not match", "contact", "Master Huiming", "paytime", "2026-12-05 10:00:00");
        try {
            signIn("13800000002", "master123");
            TempleWalletActivity wallet = open(TempleWalletActivity.class);
            wallet.findViewById(R.id.wallet_carried).performClick();
            MyMoneyActivity money = follow(MyMoneyActivity.class);
            // The cancelled status is shown as its hint text, with the remark beside it.
            assertTrue(texts(money), await(() -> texts(money).contains(money.getString(R.string.status_canceled_hint))));
            assertTrue(texts(money), texts(money).contains("Bank details did not match"));
        } finally {
            BackendServer.drop("finance", "remark", "Bank details did not match");
        }
    }

    @Test
    public void financeReceiptIsUploadedAndWaitsForReview() throws Exception {
        signIn("13800000002", "master123");
        TempleWalletActivity wallet = open(TempleWalletActivity.class);
        wallet.findViewById(R.id.wallet_carried).performClick();
        MyMoneyActivity money = follow(MyMoneyActivity.class);
        // The button of the money screen reads as a withdrawal application.
        assertEquals("Apply for a withdrawal", ((TextView) money.findViewById(R.id.apply_donation_tv)).getText().toString());
        String upload = money.getString(R.string.upload_reciept);
        assertTrue(texts(money), await(() -> find(screen(money), upload) != null));
        // The first row offering an upload is taken, then the climb below stops at the row holding
        // the receipt image.
        View row = find(screen(money), upload);
        while (row.findViewById(R.id.iv_item_receipt) == null) row = (View) row.getParent();
        // The row names the withdrawer, formatted from the seeded contact.
        assertTrue(texts(row), texts(row).contains(money.getString(R.string.withdrawer, "Master Huiming")));
        // Picking a photo for the row's receipt image starts the upload.
        pickPhoto(money, row.findViewById(R.id.iv_item_receipt));
        String uploaded = money.getString(R.string.uploaded);
        assertTrue(texts(money), await(() -> find(screen(money), uploaded) != null));
        String finance = BackendServer.dump("finance");
        // The row's status changes to the uploaded status, and the image path begins with the
        // temple id, 1.
        assertTrue(finance, finance.contains("\"status\":\"已上传票据\"") && finance.contains("templeimg/finance/1-"));
    }
}
