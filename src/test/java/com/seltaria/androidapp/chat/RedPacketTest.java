/*
 * Holds two red-packet tests. The first joins a group from the chat tab, inserts a red packet into
 * group "2" as if it had been pushed, and opens it. It then sends one through the "+" panel, going
 * through the pay dialogs: a balance payment with a wrong password, a retry, then a WeChat payment
 * with its result set to success. Finally it checks the sent snackbar, that the screen closes, and
 * the order recorded on the backend. The second opens the red-packet screen directly for a group
 * conversation and checks that the amount field refuses a letter.
 */
package com.seltaria.androidapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.rongyun.activitys.MyGroupActivity;
import com.seltaria.androidapp.rongyun.activitys.OpenRedPacketActivity;
import com.seltaria.androidapp.rongyun.activitys.RedPacketActivity;
import com.seltaria.androidapp.rongyun.activitys.SingleChatActivity;
import com.seltaria.androidapp.rongyun.message.RedPacketMessage;
import com.seltaria.androidapp.rongyun.view.GridPasswordView;
import com.seltaria.androidapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

@Config(qualifiers = "h1600dp")
public class RedPacketTest extends AppTestBase {

    /**
     * A follower joins a temple's red-packet group from the chat tab, opens a member's red packet in its chat
     * (deposited to the group's master) and sends one through the "+" panel, paying by WeChat after a wrong pay password.
     */
    @Test
    public void redPacketOpenedAndSentInARedPacketGroup() {
        signIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        // Waits for CONNECTED before the chat tab is used.
        assertTrue(await(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
        main.findViewById(R.id.rb_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("dynamic").getView().findViewById(R.id.re_red_chatroom).performClick();
        MyGroupActivity groups = follow(MyGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.my_group_recycler);
        assertTrue(await(() -> row(list, "Lingyin blessings") != null));
        // Ticks the add mark on the group's row, and join_groups then sends the join.
        row(list, "Lingyin blessings").findViewById(R.id.add_group).performClick();
        groups.findViewById(R.id.join_groups).performClick();
        // The join is confirmed once the row's add mark is GONE. The row is looked up afresh on
        // each check because the list may rebind it.
        assertTrue(await(() -> row(list, "Lingyin blessings") != null
                && row(list, "Lingyin blessings").findViewById(R.id.add_group).getVisibility() == View.GONE));
        row(list, "Lingyin blessings").findViewById(R.id.parent).performClick();
        Intent conversation = nextStarted();
        // The intent's data doubles as the assertion message, so a wrong intent shows its URI on
        // failure.
        assertTrue(String.valueOf(conversation.getData()), String.valueOf(conversation.getData()).contains("conversation/group"));
        // The screen is built straight from the intent, since this class does not extend
        // ConversationScreens. Nothing here destroys it afterwards.
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, conversation).setup().get();

        // Wang Fang's red packet (paid in the seed data) arrives, as the server pushes it after payment.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.GROUP, "2", "4",
                RedPacketMessage.obtain("Wang Fang", "", "4", "For the spring ceremony", "6.60", "7"), null);
        assertTrue(await(() -> find(chat.findViewById(R.id.fl_single_chat), "For the spring ceremony") != null));
        tapText(chat.findViewById(R.id.fl_single_chat), "For the spring ceremony");
        OpenRedPacketActivity opened = follow(OpenRedPacketActivity.class);
        // All visible text of the opened packet, used as the failure message of the checks below.
        String detail = texts(opened);
        assertTrue(detail, detail.contains(opened.getString(R.string.group_redpocket)));
        assertTrue(detail, detail.contains(opened.getString(R.string.red_packet_received)));
        assertTrue(detail, detail.contains("Received by Master Huiming"));

        RongExtension bar = chat.findViewById(R.id.rc_extension);
        // "+" opens the extension panel, whose red packet entry opens RedPacketActivity.
        tapText(bar, "+");
        tapText(bar, chat.getString(R.string.chat_redpacket));
        RedPacketActivity send = follow(RedPacketActivity.class);
        assertTrue(await(() -> !send.getSharedPreferences("wallet1", 0).getString("wallet", "").isEmpty())); // the balance has come
        type(send, R.id.et_amount, "8.80");
        // Clearing the amount disables btn_putin again. Typing an amount alone is not tested as
        // enough; the message is added before the enabled check.
        type(send, R.id.et_amount, ""); // cleared again, there is nothing to send
        assertFalse(send.findViewById(R.id.btn_putin).isEnabled());
        type(send, R.id.et_amount, "8.80");
        type(send, R.id.et_message, "Peace to all");
        assertTrue(send.findViewById(R.id.btn_putin).isEnabled());
        send.findViewById(R.id.btn_putin).performClick();
        // Paid from the balance with a wrong pay password, the app asks again; then WeChat pays.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_paytype).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.paytype_1).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_1).performClick();
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_pswd)).getEditText().setText("000000");
        assertTrue(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.wrong_pwd_try_again)) != null));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.try_again));
        // The dialog shown after try_again is the one in which WeChat is picked.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.layout_paytype).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_2).performClick();
        // Makes the WeChat API report ERR_OK. The finally block sets it back to ERR_USER_CANCEL
        // even on failure, so later tests never inherit a successful payment.
        WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_OK);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
            Intent wechat = nextStarted(); // WeChat comes up as the payment's first status check goes out
            assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
            // That check is answered before WeChat's answer, as on a quick network: cut off, it would be retried after
            // a sleep that moves the test's shared clock past the "Sent" bar.
            answerAtOnce();
            // Opening the entry activity with the intent WeChat was started with delivers the
            // payment result to the app.
            open(WXPayEntryActivity.class, wechat);
        } finally {
            WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        // The app's one snackbar may still sit on an earlier screen's window: the text is looked for on every window.
        assertTrue(await(() -> WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(window -> find(window, send.getString(R.string.has_sent)) != null)));
        // The send screen closes only after the payment has been reported as sent.
        assertTrue(await(send::isFinishing));
        // The group's master is the payee; the backend stand-in takes no payment, so its order stays unpaid.
        String orders = BackendServer.dump("orders");
        // The order carries itemid "2", the group the packet was sent in, and masterId "2" as
        // payee. Its total is "8.8", because "8.80" as typed is stored without the trailing zero.
        assertTrue(orders, orders.contains("\"itemtype\":\"group_redpacket\",\"itemid\":\"2\",\"total\":\"8.8\",\"templeId\":\"\",\"masterId\":\"2\",\"status\":\"unpaid\""));
    }

    /** A letter typed after a digit of a red packet's amount, in the screen the chat's "+" panel opens, is refused. */
    @Test
    public void aLetterTypedIntoARedPacketsAmountIsRefused() {
        signIn(USER_PHONE, USER_PASSWORD);
        // A group conversation with target "2" is wrapped in a SearchConversationResult and passed
        // as the "data" extra that RedPacketActivity reads.
        Conversation group = new Conversation();
        group.setConversationType(Conversation.ConversationType.GROUP);
        group.setTargetId("2");
        SearchConversationResult chat = new SearchConversationResult();
        chat.setConversation(group);
        RedPacketActivity send = open(RedPacketActivity.class, new Intent(app(), RedPacketActivity.class).putExtra("data", chat));
        EditText amount = send.findViewById(R.id.et_amount);
        amount.append("8");
        amount.append("a");
        // The letter appended after "8" is refused, so the field still holds only "8".
        assertEquals("8", amount.getText().toString());
    }
}
