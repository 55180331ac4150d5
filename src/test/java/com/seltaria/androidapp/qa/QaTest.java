/*
 * Robolectric tests that drive the Q&A tab of the main screen against BackendServer, the in-memory
 * HTTP and HTTPS server whose store the app reads and writes. qaTab signs in, switches to the tab,
 * waits for a seeded question and hands back the tab's view. Each test then clicks a view, takes
 * the activity that click started with follow, and waits with await until the expected text
 * appears. The ranking test writes an order into the server's store and removes it in a finally
 * block, so the record does not outlive that test.
 */
package com.seltaria.androidapp.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DadeshuoAskSearchResultActivity;
import com.seltaria.androidapp.activitys.DadeshuoReplyActivity;
import com.seltaria.androidapp.activitys.DadeshuoSortActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MyQuestionActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Every test runs on a screen 1600dp tall; a recycled list only creates views for rows that fit,
 * so a taller screen lets find reach rows further down.
 */
@Config(qualifiers = "h1600dp")
public class QaTest extends AppTestBase {

    /** The question list's path: the list and the search send the session on it, so over https. */
    private static final String QUESTION_LIST = "/v3_user/dadeshuo/get_list_with_advertise";

    /** Signs in and opens the Q&A tab of the main screen. */
    private static View qaTab() {
        signIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_dadeshuo).performClick();
        // The fragment is looked up by the tag "dadeshuo", and its view exists only once the
        // fragment transaction has run, so the test waits for it.
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("dadeshuo").getView() != null));
        View tab = main.getSupportFragmentManager().findFragmentByTag("dadeshuo").getView();
        // The list loads from the server asynchronously; this seeded question showing means the
        // first page has arrived.
        assertTrue(await(() -> find(tab, "How do I begin to meditate?") != null));
        assertNull(find(tab, "question:")); // a plain question's row shows it once
        return tab;
    }

    @Test
    public void askedQuestionShowsInMyQuestionsAndOnPullInTheTab() {
        View tab = qaTab();
        tab.findViewById(R.id.dadeshuo_tiwen).performClick();
        DadeshuoActivity ask = follow(DadeshuoActivity.class);
        type(ask, R.id.et_dadeshuo_content_ask, "Short?");
        ask.findViewById(R.id.tv_dadeshuo_my_ask).performClick();
        // A question as short as "Short?" is not sent: the box keeps its text and the screen stays
        // open.
        assertEquals("Short?", ((EditText) ask.findViewById(R.id.et_dadeshuo_content_ask)).getText().toString());
        type(ask, R.id.et_dadeshuo_content_ask, "Why do monks shave their heads?");
        ask.findViewById(R.id.tv_dadeshuo_my_ask).performClick();
        // A long enough question is accepted, and the ask screen finishes itself.
        assertTrue(await(ask::isFinishing));

        ask.findViewById(R.id.tv_dadeshuo_my_question).performClick();
        MyQuestionActivity mine = follow(MyQuestionActivity.class);
        assertTrue(await(() -> find(mine.getWindow().getDecorView(), "Why do monks shave their heads?") != null));

        XRefreshView list = (XRefreshView) tab.findViewById(R.id.dadeshuo_refreshview);
        // The pull shows a "Refreshing" header until the reload ends, and the new question is only
        // checked after the header is gone.
        pullDown(list);
        assertNotNull(find(list, "Refreshing"));
        assertTrue(await(() -> find(list, "Refreshing") == null));
        assertTrue(texts(tab), await(() -> find(tab, "Why do monks shave their heads?") != null));
        // The asker's name opens the asker's page; an anonymous asker's opens none.
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        ViewGroup rows = tab.findViewById(R.id.dadeshuo_recycler);
        // The queue of started activities was drained above, so nothing queued before this point
        // can be taken for what these two clicks start.
        row(rows, "What does the temple bell mean?").findViewById(R.id.item_dadeshuo).performClick();
        row(rows, "Why do monks shave their heads?").findViewById(R.id.item_dadeshuo).performClick();
        // The first click, on an anonymous asker, started nothing, so the next started activity
        // comes from the second click and carries the signed-in asker's id, 1.
        assertEquals("1", nextStarted().getStringExtra("visit_userid"));
    }

    @Test
    public void answerOpensFromTheListAndALikeCounts() {
        qaTab().findViewById(R.id.dadeshuo_liebiao).performClick();
        DadeshuoAskActivity list = follow(DadeshuoAskActivity.class);
        assertTrue(await(() -> find(list.getWindow().getDecorView(), "How do I begin to meditate?") != null));
        // scheme reports the scheme of the last request seen on the path, here the list load that
        // just ended.
        assertEquals("https", BackendServer.scheme(QUESTION_LIST));
        tapText(list.getWindow().getDecorView(), "How do I begin to meditate?");
        DadeshuoAskReplyActivity detail = follow(DadeshuoAskReplyActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertTrue(await(() -> find(screen, "Sit quietly for ten minutes") != null));
        // The loop climbs from the text's view to the first ancestor that holds the like button,
        // which is the whole answer row.
        View row = find(screen, "Sit quietly for ten minutes");
        while (row.findViewById(R.id.dadeshuo_ask_zan) == null) row = (View) row.getParent();
        TextView likes = (TextView) row.findViewById(R.id.tv_dadeshuo_answer_zan);
        int before = Integer.parseInt(likes.getText().toString());
        row.findViewById(R.id.dadeshuo_ask_zan).performClick();
        // The count must go up by exactly one, from the number shown before the click.
        assertTrue(await(() -> likes.getText().toString().equals(String.valueOf(before + 1))));
        // A follow-up on the answer reads "<me> replied to <master>: <text>", the label and the text apart.
        row.findViewById(R.id.ll_reply_item).performClick();
        DadeshuoReplyActivity reply = follow(DadeshuoReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_dadeshuo_reply)).setText("May I count silently?");
        reply.findViewById(R.id.tv_dadeshuo_reply_submit).performClick();
        // Robolectric does not return a result to the calling activity by itself, so the reply
        // screen's result code and intent are handed to the detail screen by hand.
        shadowOf(detail).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        // The label comes from the app's own R.string.me, so the expected text is the same in any
        // locale.
        String line = detail.getString(R.string.me) + " replied to Master Jingkong: May I count silently?";
        assertTrue(texts(detail), await(() -> find(screen, line) != null));
    }

    @Test
    public void rankingAndSearchOpenFromTheTab() {
        View tab = qaTab();
        // A reward paid to Master Huiming today (the stand-in takes no payment, so the test puts it in the store).
        BackendServer.put("orders", "userId", "4", "itemtype", "dadeshuo", "itemid", "2", "templeId", "1", "masterId", "2", "total", "2.00",
                "status", "paid", "remark", "paid today");
        try { // today's rewards: Master Huiming's alone; over all time his two lead Master Jingkong's one
            tab.findViewById(R.id.dadeshuo_paihang).performClick();
            DadeshuoSortActivity rank = follow(DadeshuoSortActivity.class);
            View ranks = rank.getWindow().getDecorView();
            assertTrue(await(() -> find(ranks, "Master Huiming") != null));
            // The ranking opens on today's range, where only the order added above counts.
            assertNull(find(ranks, "Master Jingkong"));
            rank.findViewById(R.id.tv_sort_range).performClick();
            // The range picker is a popup window, and its "all" choice sits in that window's
            // content view.
            shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sort_all).performClick();
            assertTrue(await(() -> find(ranks, "Master Jingkong") != null));
            // Order is checked by where each name first appears in all the screen's texts joined
            // together.
            assertTrue(texts(ranks), texts(ranks).indexOf("Master Huiming") < texts(ranks).indexOf("Master Jingkong"));
            // Some row shows the suixi_count label followed by 1, the count of Master Jingkong's
            // one record.
            assertNotNull(find(ranks, rank.getString(R.string.suixi_count) + "1"));
            // "Wisest", opened after "All" was chosen, ranks all time too: Master Jingkong's one answer is not today's
            rank.findViewById(R.id.tv_sort_zhiduoxing).performClick();
            assertTrue(await(() -> find(ranks, "Master Jingkong") != null));
        } finally {
            // The server keeps its store in memory for as long as the JVM runs, so the order is
            // removed by its remark even when an assertion fails.
            BackendServer.drop("orders", "remark", "paid today");
        }

        tab.findViewById(R.id.search_image).performClick();
        DadeshuoAskSearchResultActivity search = follow(DadeshuoAskSearchResultActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_dadeshuo_search);
        box.setText("bell");
        // Sends the keyboard's search action, as if the search key had been pressed.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View screen = search.getWindow().getDecorView();
        assertTrue(await(() -> find(screen, "What does the temple bell mean?") != null));
        // Only questions that contain "bell" are listed.
        assertNull(find(screen, "How do I begin to meditate?"));
        // The search asks the same list path as the tab, so it too must have gone over https.
        assertEquals("https", BackendServer.scheme(QUESTION_LIST));
    }
}
