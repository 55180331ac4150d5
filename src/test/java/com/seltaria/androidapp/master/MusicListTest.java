/*
 * Drives a signed-in master from the Mine tab into the news editor and on to the music list, where
 * one track is picked and confirmed. The list screen's result is then handed back to the editor by
 * hand, and the test checks that the editor shows the track's title. Navigation and lookup helpers
 * such as signIn, open, follow, await, find and tapText are inherited from AppTestBase.
 */
package com.seltaria.androidapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.MusicListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A master picks the background music of a news draft from the music list. */
public class MusicListTest extends AppTestBase {

    @Test
    public void backgroundMusicIsChosenForANewsDraft() {
        // Every media source reports a duration of 60000 ms and no preparation delay. This lets
        // the emulated player load a track, and gives the row a length to show.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        signIn("13800000002", "master123");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        tapText(main.getSupportFragmentManager().findFragmentByTag("mine").getView(), "Publish news");
        EditNewsActivity edit = follow(EditNewsActivity.class);
        edit.findViewById(R.id.add_music_background_rl).performClick();
        MusicListActivity music = follow(MusicListActivity.class);
        View list = music.findViewById(R.id.recycler_view);
        // The screen's texts are the failure message, so a missing row reports what the list held
        // instead.
        assertTrue(texts(music), await(() -> find(list, "Quiet stream") != null));
        tapText(list, "Quiet stream");
        // The row holding the duration label is taken to be two parents above the title view, so
        // this line depends on how the row layout is nested.
        View row = (View) find(list, "Quiet stream").getParent().getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_music_time).getVisibility());
        music.findViewById(R.id.rl_head_view_confirm).performClick();
        assertTrue(music.isFinishing());
        ShadowActivity picker = shadowOf(music);
        // Robolectric does not pass a finished activity's result back on its own. Here the
        // editor's recorded request is paired with the picker's result code and intent and
        // delivered to the editor directly.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, picker.getResultCode(), picker.getResultIntent());
        assertTrue(texts(edit), find(edit.getWindow().getDecorView(), "Quiet stream") != null);
    }
}
