/*
 * Drives two master back-office flows, each starting from the Mine tab returned by
 * MasterTest.mineTab: editing a master's reply to a question, and reading temple 1's statistics.
 * The reply test finds rows by their text, climbs to the row that holds the wanted button, and
 * scrolls that button into view with reach before tapping it. The test changes the seeded reply
 * and then restores its text through the backend API, so later tests read the seeded answer.
 */
package com.seltaria.androidapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BigDataActivity;
import com.seltaria.androidapp.activitys.TempleManageActivity;
import com.seltaria.androidapp.activitys.masterPublish.DadeshuoQuestionDetailActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditReplyDadeshuoActivity;
import com.seltaria.androidapp.activitys.masterPublish.MasterDadeshuoListActivity;

import org.junit.Test;

import backend.BackendServer;

/** Back-office screens: a master edits a reply, temple statistics. */
public class BackOfficeScreensTest extends AppTestBase {

    /** Brings the view into sight as a person scrolling to it would; true once some of it shows. */
    private static boolean reach(View v) {
        // The rectangle is the view's own bounds. Passing true asks the scrolling parents to move
        // at once instead of animating.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        // getGlobalVisibleRect returns false while no part of the view is on screen, so a caller
        // that awaits this keeps trying until the scroll has taken effect.
        return v.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void masterEditsHisReplyFromTheQuestionDetail() throws Exception {
        MasterTest.mineTab("13800000003", "master456").findViewById(R.id.master_publish_question).performClick();
        MasterDadeshuoListActivity list = follow(MasterDadeshuoListActivity.class);
        list.findViewById(R.id.tv_dadeshuo_list_type).performClick();
        assertTrue(await(() -> {
            View questions = list.findViewById(R.id.rv_dadeshuo_list);
            // Each check scrolls the question list another 200 pixels so that rows further down
            // get laid out. The list may not exist yet on the first checks, hence the null test.
            if (questions != null) questions.scrollBy(0, 200);
            return find(screen(list), "How do I begin to meditate?") != null;
        }));
        // His one answer, and the 5.00 a follower paid for it.
        assertTrue(texts(list), find(screen(list), list.getString(R.string.master_reply_dadeshuo_and_total_money, "1", "5.00")) != null);
        MasterTest.tapIn(screen(list), "How do I begin to meditate?", R.id.iv_item_dadeshuo_answer);

        DadeshuoQuestionDetailActivity detail = follow(DadeshuoQuestionDetailActivity.class);
        assertTrue(await(() -> find(screen(detail), "count your breaths") != null));
        View reply = find(screen(detail), "count your breaths");
        while (reply.findViewById(R.id.tv_item_dadeshuo_reply_edit) == null) reply = (View) reply.getParent();
        View edit = reply.findViewById(R.id.tv_item_dadeshuo_reply_edit);
        // The button can lie below the visible part of the detail screen, so it is scrolled into
        // sight before the click.
        assertTrue("the edit button of the master's reply can't be reached", await(() -> reach(edit)));
        edit.performClick();

        EditReplyDadeshuoActivity editor = follow(EditReplyDadeshuoActivity.class);
        type(editor, R.id.et_edit_reply, "Sit quietly each morning and follow your breath.");
        editor.findViewById(R.id.rl_complete).performClick();
        assertTrue(await(editor::isFinishing));
        // The detail screen, still open behind the editor, must show the new text once the editor
        // finishes.
        assertTrue(await(() -> find(screen(detail), "follow your breath") != null));
        assertTrue(BackendServer.dump("answers").contains("Sit quietly each morning and follow your breath."));
        // Restores reply 1 to its seeded text through the edit endpoint. The token is the one
        // sign-in left under access_token in user_info, or empty if absent. This keeps the answer
        // unchanged for other tests that read it.
        post("/v1_master/dadeshuo/edit_question_reply", "replyid=1&content=Sit+quietly+for+ten+minutes+each+morning+and+count+your+breaths."
                + "&access_token=" + app().getSharedPreferences("user_info", 0).getString("access_token", ""));
    }

    @Test
    public void templeStatisticsShowTheTemplesCounts() {
        View tab = MasterTest.mineTab("13800000002", "master123");
        tab.findViewById(R.id.master_temple_manage).performClick();
        follow(TempleManageActivity.class).findViewById(R.id.big_data).performClick();
        BigDataActivity stats = follow(BigDataActivity.class);
        // Temple 1 has eight paid orders, two of them for news.
        assertTrue(await(() -> "8".equals(((TextView) stats.findViewById(R.id.bigdata_all_personal)).getText().toString())));
        assertEquals("2", ((TextView) stats.findViewById(R.id.bigdata_news_personal)).getText().toString());
        assertTrue(stats.findViewById(R.id.bigdata_news_trend) instanceof ImageView);

        stats.findViewById(R.id.rl_head_bigdata_tab).performClick();
        // The head tab opens a popup window. Robolectric keeps the latest popup, and its content
        // view holds the period choices.
        View panel = shadowOf(stats.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) panel.findViewById(R.id.rg_bigdata_type)).check(R.id.rb_item_yesterday);
        // Choosing yesterday must relabel the head tab itself.
        assertTrue(find(stats.findViewById(R.id.rl_head_bigdata_tab), "Yesterday") != null);
    }
}
