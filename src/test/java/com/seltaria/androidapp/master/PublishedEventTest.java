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

    /** The master opens his published event from the publishing centre, opens its start date, changes its title and sends it, keeping its cover. */
    @Test
    public void aPublishedEventIsEditedAndSent() {
        signIn("13800000002", "master123");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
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
        assertEquals(startDay, String.format("%04d-%02d-%02d", day.getYear(), day.getMonth() + 1, day.getDayOfMonth()));
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        type(edit, R.id.edit_title_et, "Lantern festival by the lake");
        edit.findViewById(R.id.edit_type_tv).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_monk_meeting).performClick();
        type(edit, R.id.province_and_city_et, "Zhejiang Hangzhou Xihu");
        edit.findViewById(R.id.publish_activity_tv).performClick();
        assertTrue(await(() -> BackendServer.dump("events").contains("\"title\":\"Lantern festival by the lake\",\"img\":\"images/event1.jpg\"")));
        assertTrue(await(edit::isFinishing));
    }
}
