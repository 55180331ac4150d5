package com.seltaria.androidapp.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.activitys.MyVoiceActivity;
import com.seltaria.androidapp.activitys.TempleVoiceCommentActivity;
import com.seltaria.androidapp.activitys.VoiceCommentDetailActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.database.DatabaseHelper;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.fragment.DownloadedVoiceFragment;
import com.seltaria.androidapp.service.VoiceDownloader;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.FloatingViewManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@Config(qualifiers = "h1600dp")
public class VoicePlayerTest extends AppTestBase {

    private ServiceController<VoiceOpenService> player;

    /** From Discovery's voice list, Master Huiming's row opens the player, bound to a service of the test's own that plays. */
    private VoiceOpenActivity openPlayer() {
        signIn(USER_PHONE, USER_PASSWORD);
        // A fresh process: no player service or mini window left from an earlier test.
        FloatingViewManager.getInstance().reset();
        FloatingViewManager.isShowing = false;
        DiscoveryActivity list = open(DiscoveryActivity.class, new Intent(app(), DiscoveryActivity.class).putExtra("key", 1));
        RecyclerView voices = list.findViewById(R.id.voice_open_rv);
        assertTrue(await(() -> find(voices, "Master Huiming") != null));
        row(voices, "Master Huiming").findViewById(R.id.item_monk_ll).performClick();
        Intent intent = nextStarted();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        player = Robolectric.buildService(VoiceOpenService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), VoiceOpenService.class), player.get().onBind(intent));
        return open(VoiceOpenActivity.class, intent);
    }

    @After
    public void endPlayer() {
        answerRequestsUnderWay(); // the avatar that the player's notification loads arrives while the service lives
        if (player != null) player.destroy();
    }

    /**
     * From Discovery's voice list the player opens; tapping the voice's row pauses and plays it again, while the
     * floating mini window on another screen stays as long as it plays; its download icon puts the voice into
     * the offline library's Downloaded tab, complete.
     */
    @Test
    public void aRowPlaysAndItsDownloadIsInTheLibrary() {
        VoiceOpenActivity screen = openPlayer();
        VoiceOpenService service = player.get();
        ListView rows = screen.findViewById(R.id.lv_voice);
        assertTrue(await(() -> service.isPlaying() && row(rows, service.getCurrentVoice().getVoiceTitle()) != null));
        String title = service.getCurrentVoice().getVoiceTitle(), id = service.getCurrentVoice().getVoiceId();

        MyVoiceActivity elsewhere = open(MyVoiceActivity.class);
        View window = elsewhere.findViewById(R.id.window_parent);
        assertEquals(View.VISIBLE, window.getVisibility());
        // A tap on the mini window, the finger moving a pixel or two as fingers do, opens the player.
        View bubble = elsewhere.findViewById(R.id.window_imagebg);
        bubble.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        bubble.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 80, android.view.MotionEvent.ACTION_UP, 42, 41, 0));
        assertEquals(VoiceOpenActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(rows, title).findViewById(R.id.voice_item_parent).performClick();
        assertTrue(await(() -> !service.isPlaying() && window.getVisibility() == View.GONE));
        row(rows, title).findViewById(R.id.voice_item_parent).performClick();
        assertTrue(await(service::isPlaying));
        assertEquals(View.VISIBLE, window.getVisibility());

        row(rows, title).findViewById(R.id.voice_item_down).performClick();
        assertTrue(await(() -> !row(rows, title).findViewById(R.id.voice_item_down).isEnabled()));
        assertTrue(await(() -> saved(id)));
        // The library's Downloaded tab lists the voice, its circle full and disabled as the file is complete.
        assertFalse(libraryCircle(open(MyVoiceActivity.class), title).isEnabled());
    }

    /** In Repeat one, a voice that fails to play gives way to the master's next voice instead of being retried. */
    @Test
    public void aVoiceThatFailsInRepeatOneGivesWayToTheNext() {
        BackendServer.put("voices", "masterId", "2", "templeId", "1", "title", "On kindness", "url", "voice/kindness.mp3", "length", "60",
                "desc", "A short talk on kindness.", "views", "0", "draft", "0", "time", "2026-11-09 06:00:00");
        try {
            android.media.MediaPlayer[] made = new android.media.MediaPlayer[1];
            ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> made[0] = mediaPlayer);
            VoiceOpenActivity screen = openPlayer();
            VoiceOpenService service = player.get();
            assertTrue(await(service::isPlaying));
            String failing = service.getCurrentVoice().getVoiceId();
            screen.findViewById(R.id.btn_voice_mode).performClick();
            screen.findViewById(R.id.btn_voice_mode).performClick(); // Loop, Shuffle, Repeat one
            shadowOf(made[0]).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertTrue(await(() -> service.isPlaying() && !failing.equals(service.getCurrentVoice().getVoiceId())));
        } finally {
            BackendServer.drop("voices", "title", "On kindness"); // the other tests' voice lists stay as seeded
        }
    }

    /** The player's comment view opens the comments of the voice that plays; a comment posted there opens its replies. */
    @Test
    public void theCommentViewOpensThePlayingVoicesComments() {
        VoiceOpenActivity screen = openPlayer();
        VoiceOpenService service = player.get();
        assertTrue(await(service::isPlaying));
        String title = service.getCurrentVoice().getVoiceTitle();
        screen.findViewById(R.id.tv_voice_comment).performClick();
        TempleVoiceCommentActivity comments = follow(TempleVoiceCommentActivity.class);
        assertTrue(await(() -> texts(comments).contains(title)));
        comments.findViewById(R.id.ll_add_comment).performClick();
        type(comments, R.id.et_add_comment, "A calm and clear talk.");
        comments.findViewById(R.id.tv_send_comment).performClick();
        assertTrue(texts(comments), await(() -> find(screen(comments), "A calm and clear talk.") != null));
        View comment = find(screen(comments), "A calm and clear talk.");
        while (comment.getId() != R.id.rl_item_comment_detail) comment = (View) comment.getParent();
        comment.performClick();
        follow(VoiceCommentDetailActivity.class);
    }

    /**
     * A version 3 database holding a download whose voice came without a temple cannot be upgraded, as the
     * temple is now required: opening it says so instead of handing back the old tables as if upgraded.
     */
    @Test
    public void aFailedUpgradeIsReportedToWhoeverOpensTheDatabase() {
        SQLiteDatabase old = app().openOrCreateDatabase("zhsy.db", Context.MODE_PRIVATE, null);
        for (String table : new String[] {"master_voice", "master_cache_voice"}) {
            old.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT,master_id varchar(11) NOT NULL,temple_id varchar(11),voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255),temple_name varchar(255),voice_title varchar(255),voice_text text,voice_time varchar(255),voice_address varchar(255),iscomplete int NOT NULL DEFAULT 0)");
        }
        old.execSQL("INSERT INTO master_voice(master_id,voice_id,voice_url,master_name,voice_time,iscomplete) VALUES('2','7','voice/calm.mp3','Master Huiming','2016-01-01 00:00:00',1)");
        old.execSQL("CREATE TABLE groupDetail(id INTEGER PRIMARY KEY AUTOINCREMENT,groupId varchar(50) NOT NULL)");
        old.setVersion(3);
        old.close();
        try {
            // The app builds its helper once per process, so a new one opens this test's file.
            SQLiteDatabase db = ReflectionHelpers.callConstructor(DatabaseHelper.class, ClassParameter.from(Context.class, app())).getWritableDatabase();
            fail("the upgrade failed, yet the database opened at version " + db.getVersion());
        } catch (SQLiteException expected) {
        }
    }

    /**
     * In the library's Downloaded tab, a voice whose download was cut off downloads on a tap of its circle, also after
     * a touch that the scrolling list took over; once saved, its full and disabled circle starts no download again.
     */
    @Test
    public void theLibraryCircleDownloadsOnlyAVoiceNotYetSaved() {
        signIn(USER_PHONE, USER_PASSWORD);
        unfinished("1", "2", "1", "Master Huiming", "On patience", "voice/patience.mp3");
        unfinished("2", "3", "2", "Master Jingkong", "Breathing", "voice/breathing.mp3");
        View patience = libraryCircle(open(MyVoiceActivity.class), "On patience");
        touch(patience, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertTrue(await(() -> saved("1")));

        MyVoiceActivity library = open(MyVoiceActivity.class);
        View saved = libraryCircle(library, "On patience"), breathing = libraryCircle(library, "Breathing");
        assertFalse(saved.isEnabled());
        List<String> downloaded = new ArrayList<>();
        VoiceDownloader.getInstance(app()).setListener(new VoiceDownloader.DownloadListener() {
            @Override
            public void onDownloadProgress(String voiceId, int percent) {
            }

            @Override
            public void onDownloadComplete(String voiceId) {
                downloaded.add(voiceId);
            }
        });
        touch(saved, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        touch(breathing, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertTrue(await(() -> downloaded.contains("2"))); // downloads run one after another, in the order asked
        assertEquals(Collections.singletonList("2"), downloaded);
    }

    /** A download that the player started and that was cut off: the voice's row, not yet complete. */
    private static void unfinished(String voiceId, String masterId, String templeId, String master, String title, String url) {
        VoiceListBean voice = new VoiceListBean();
        voice.setVoiceId(voiceId);
        voice.setMasterId(masterId);
        voice.setTempleId(templeId);
        voice.setMasterName(master);
        voice.setVoiceTitle(title);
        voice.setVoiceUrl(url);
        DatabaseManager db = DatabaseManager.getInstance(app());
        db.delete("master_voice", "voice_id=?", voiceId);
        String userId = app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userid", "");
        assertTrue(db.insert("master_voice", null, VoiceOpenService.voiceRecord(voice, userId)));
    }

    /** Whether the voice's download is saved: its row is complete. */
    private static boolean saved(String voiceId) {
        Cursor done = DatabaseManager.getInstance(app()).query("master_voice", "voice_id=? and iscomplete=1", voiceId);
        boolean complete = done.getCount() == 1;
        done.close();
        return complete;
    }

    /** The circle on the voice's row in the library's Downloaded tab. */
    private static View libraryCircle(MyVoiceActivity library, String title) {
        View downloaded = null;
        for (Fragment tab : library.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DownloadedVoiceFragment) downloaded = tab.getView();
        }
        View tab = downloaded;
        assertTrue(await(() -> find(tab, title) != null));
        View item = find(tab, title);
        while (item.findViewById(R.id.voice_complete) == null) item = (View) item.getParent();
        return item.findViewById(R.id.voice_complete);
    }

    /** A finger on the view, each action in turn; a list that scrolls takes the touch over with a cancel. */
    private static void touch(View view, int... actions) {
        for (int action : actions) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Two voices queued for download one after the other are both marked complete, each in its own row. */
    @Test
    public void twoQueuedDownloadsEachCompleteTheirOwnVoice() {
        BackendServer.put("voices", "masterId", "2", "templeId", "1", "title", "On kindness", "url", "voice/kindness.mp3", "length", "60",
                "desc", "A short talk on kindness.", "views", "0", "draft", "0", "time", "2026-11-09 06:00:00");
        try {
            VoiceOpenActivity screen = openPlayer();
            ListView rows = screen.findViewById(R.id.lv_voice);
            assertTrue(await(() -> row(rows, "On patience") != null && row(rows, "On kindness") != null));
            row(rows, "On patience").findViewById(R.id.voice_item_down).performClick();
            row(rows, "On kindness").findViewById(R.id.voice_item_down).performClick();
            assertTrue(await(() -> {
                Cursor done = DatabaseManager.getInstance(app()).query("master_voice", "iscomplete=1 and voice_address like ?", "%kindness.mp3");
                boolean complete = done.getCount() == 1;
                done.close();
                return complete;
            }));
            Cursor first = DatabaseManager.getInstance(app()).query("master_voice", "iscomplete=1 and voice_address like ?", "%patience.mp3");
            assertEquals(1, first.getCount());
            first.close();
        } finally {
            BackendServer.drop("voices", "title", "On kindness");
        }
    }

    /** A voice left undownloaded in an earlier session, downloaded from the library and paused and resumed there, completes. */
    @Test
    public void aDownloadPausedAndResumedInTheLibraryCompletes() {
        signIn(USER_PHONE, USER_PASSWORD);
        // A voice id that no other download in this run has queued.
        unfinished("20", "3", "2", "Master Jingkong", "Counting breaths", "voice/breathing.mp3");
        View circle = libraryCircle(open(MyVoiceActivity.class), "Counting breaths");
        for (int tap = 0; tap < 3; tap++) touch(circle, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP); // download, pause, resume
        assertTrue(await(() -> saved("20")));
    }
}
