/*
 * Covers editing an event a master has already published. The first test seeds an event whose
 * content holds an image tag that fails to load. It checks that the editor still renders the text
 * after the image, then drops the seeded row in finally. The second test opens a seeded event and
 * checks that the start-date picker opens on the loaded day. It then changes the title, type and
 * region, publishes, and checks that the stored row kept its cover image.
 */
package com.seltaria.androidapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MasterPublishActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditPublishedEventActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyExerciseOrVolunteerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

public class PublishedEventTest extends AppTestBase {

    /** A picture in a published event's text that no longer loads: the event still opens with the rest of its text. */
    @Test
    public void aPublishedEventWithAMissingPictureOpensWithItsText() {
        // BackendServer.put takes alternating column names and values. The content's middle img
        // tag is the picture that fails, while the separate img column keeps the cover.
        BackendServer.put("events", "type", "activity", "templeId", "1", "masterId", "2", "title", "Tea ceremony", "img", "images/event1.jpg",
                "content", "Tea is served in the hall.<br/><img src=\"images/removed-photo\"/><br/>Bring your own cup.",
                "starttime", "2026-12-22 15:00:00", "endtime", "2026-12-22 17:00:00", "location", "Lingyin Temple", "lat", "30.2410",
                "lng", "120.1010", "cost", "0", "capacity", "30", "views", "0", "likes", "0", "catid", "1", "time", "2026-11-12 09:00:00");
        // Seeding happens before try, so the drop in finally only runs once the row exists.
        try {
            MasterTest.mineTab("13800000002", "master123").findViewById(R.id.master_publish).performClick();
            follow(MasterPublishActivity.class).findViewById(R.id.tv_activity).performClick();
            MyExerciseOrVolunteerActivity events = follow(MyExerciseOrVolunteerActivity.class);
            assertTrue(await(() -> find(screen(events), "Tea ceremony") != null));
            // tapIn gets the title and the edit control's id, which reaches the edit button in
            // that event's row.
            MasterTest.tapIn(screen(events), "Tea ceremony", R.id.rl_item_edit);
            EditPublishedEventActivity edit = follow(EditPublishedEventActivity.class);
            // Waiting on the sentence after the picture shows that the content was rendered past
            // the failing image.
            assertTrue(await(() -> find(edit.findViewById(R.id.richEditor), "Bring your own cup.") != null));
        } finally {
            BackendServer.drop("events", "title", "Tea ceremony"); // the other tests' event lists stay as seeded
        }
    }

    /** The master opens his published event from the publishing centre, opens its start date, changes its title and sends it, keeping its cover. */
    @Test
    public void aPublishedEventIsEditedAndSent() {
        signIn("13800000002", "master123");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // The master section is not visible right after the fragment's view exists, so the test
        // waits for it before tapping inside it.
        assertTrue(await(() -> mine.findViewById(R.id.master_ll).getVisibility() == View.VISIBLE));
        mine.findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_activity).performClick();
        MyExerciseOrVolunteerActivity events = follow(MyExerciseOrVolunteerActivity.class);
        View list = events.getWindow().getDecorView();
        assertTrue(await(() -> find(list, "Lantern festival") != null));
        View row = find(list, "Lantern festival");
        while (row.findViewById(R.id.rl_item_edit) == null) row = (View) row.getParent();
        row.findViewById(R.id.rl_item_edit).performClick();

        EditPublishedEventActivity edit = follow(EditPublishedEventActivity.class);
        assertTrue(await(() -> find(edit.findViewById(R.id.richEditor), "Lanterns are lit around the main hall.") != null));
        // The start date it was loaded with opens the picker on that day.
        String startDay = ((TextView) edit.findViewById(R.id.start_time_tv)).getText().toString();
        edit.findViewById(R.id.start_time_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no date picker for " + startDay, picker != null && picker.isShowing());
        DatePicker day = MasterTest.first(picker.getWindow().getDecorView(), DatePicker.class);
        // DatePicker months count from zero, so one is added. A picker on 22 December 2026 gives
        // 2026, 11 and 22, which is formatted as 2026-12-22 to compare with the label.
        assertEquals(startDay, String.format("%04d-%02d-%02d", day.getYear(), day.getMonth() + 1, day.getDayOfMonth()));
        // The negative button closes the picker without choosing a day, so the start date stays as
        // loaded.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        type(edit, R.id.edit_title_et, "Lantern festival by the lake");
        edit.findViewById(R.id.edit_type_tv).performClick();
        // The type choices appear in a popup window, found as the application's most recent one.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_monk_meeting).performClick();
        type(edit, R.id.province_and_city_et, "Zhejiang Hangzhou Xihu");
        edit.findViewById(R.id.publish_activity_tv).performClick();
        // Title and img must sit side by side in the dumped JSON. This checks that the new title
        // was stored while the cover stayed images/event1.jpg, and it relies on the dump's key
        // order.
        assertTrue(await(() -> BackendServer.dump("events").contains("\"title\":\"Lantern festival by the lake\",\"img\":\"images/event1.jpg\"")));
        assertTrue(await(edit::isFinishing));
    }
}
