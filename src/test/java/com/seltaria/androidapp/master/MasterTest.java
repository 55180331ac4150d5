/*
 * Covers the master side of the app and the path by which a follower applies to become a master.
 * Each test signs in and walks the screens from the Mine tab. mineTab, tapIn and first are
 * package-level helpers that the other back-office tests reuse: mineTab signs in and returns the
 * Mine tab once its master section shows, tapIn climbs from a row's text to a button in the same
 * row, and first searches a view tree by type. Results are checked on screen and in BackendServer
 * table dumps. Where Robolectric does not carry results or permission answers between activities,
 * the tests deliver them by hand.
 */
package com.seltaria.androidapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MasterPublishActivity;
import com.seltaria.androidapp.activitys.TempleManageActivity;
import com.seltaria.androidapp.activitys.TempleSettingActivity;
import com.seltaria.androidapp.activitys.TempleSettingItemDetailActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.MasterAuthenticSubmittedActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleRegisterInfoActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleRegisterSearchActivity;
import com.seltaria.androidapp.activitys.masterAuthentic.TempleRegisterUploadActivity;
import com.seltaria.androidapp.activitys.masterPublish.BlessingListActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditFusionActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditNewsPublishedActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditPublishedFusionActivity;
import com.seltaria.androidapp.activitys.masterPublish.FusionActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyKarmaActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyNewsActivity;
import com.seltaria.androidapp.activitys.masterPublish.OrderListActivity;
import com.seltaria.androidapp.activitys.masterPublish.RecordVoiceSpeechActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditEventActivity;
import com.seltaria.androidapp.activitys.masterPublish.MyExerciseOrVolunteerActivity;
import com.seltaria.androidapp.activitys.masterPublish.DadeshuoQuestionDetailActivity;
import com.seltaria.androidapp.activitys.masterPublish.MasterDadeshuoListActivity;
import com.seltaria.androidapp.activitys.masterPublish.ReplyBlessingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

public class MasterTest extends AppTestBase {

    /**
     * The master account most tests sign in as. A second master account, used in the permission
     * test below, cannot reach several publishing features.
     */
    static final String MASTER = "13800000002", MASTER_PW = "master123";

    static View mineTab(String phone, String password) {
        // Sign-in comes first so the Mine tab opens for this account.
        signIn(phone, password);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        // The tab's view is awaited before use, because the fragment is added after the click.
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        View tab = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // Callers click into the master section, so the tab is returned only once that section is
        // visible.
        assertTrue(await(() -> tab.findViewById(R.id.master_ll).getVisibility() == View.VISIBLE));
        return tab;
    }

    /** Taps the view with the given id in the row that shows the text. */
    static void tapIn(View root, String text, int id) {
        // find returns null when no view shows the text, and the loop below would then fail.
        // Callers await the text before calling.
        View v = find(root, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
    }

    @Test
    public void blessingIsRepliedFromThePublishingCentre() {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish).performClick();
        MasterPublishActivity centre = follow(MasterPublishActivity.class);
        centre.findViewById(R.id.tv_blessing).performClick();
        BlessingListActivity list = follow(BlessingListActivity.class);
        // The blessing list fills from the backend, so the text is awaited before tapIn needs it.
        assertTrue(await(() -> find(screen(list), "Health for my parents.") != null));
        tapIn(screen(list), "Health for my parents.", R.id.iv_item_blessing_reply);
        ReplyBlessingActivity reply = follow(ReplyBlessingActivity.class);
        type(reply, R.id.et_reply_blessing, "Peace to your family.");
        reply.findViewById(R.id.iv_reply_blessing_send).performClick();
        assertTrue(await(reply::isFinishing));
        // The reply is checked in the wishes table, since the reply screen has already finished.
        assertTrue(BackendServer.dump("wishes").contains("Peace to your family."));
    }

    @Test
    public void masterAnswersAnOpenQuestion() {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish_question).performClick();
        MasterDadeshuoListActivity list = follow(MasterDadeshuoListActivity.class);
        list.findViewById(R.id.tv_dadeshuo_list_type).performClick();
        assertTrue(await(() -> find(screen(list), "What does the temple bell mean?") != null));
        tapIn(screen(list), "What does the temple bell mean?", R.id.iv_item_dadeshuo_answer);
        DadeshuoQuestionDetailActivity detail = follow(DadeshuoQuestionDetailActivity.class);
        type(detail, R.id.et_dadeshuo_answer, "It calls the mind back to the present.");
        detail.findViewById(R.id.iv_dadeshuo_send).performClick();
        // The send returns before its request completes, so the stored answer is awaited rather
        // than checked once.
        assertTrue(await(() -> BackendServer.dump("answers").contains("It calls the mind back to the present.")));
    }

    @Test
    public void templeSettingSavesAnEditedWebsite() {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_temple_manage).performClick();
        TempleManageActivity manage = follow(TempleManageActivity.class);
        manage.findViewById(R.id.temple_setting).performClick();
        TempleSettingActivity settings = follow(TempleSettingActivity.class);
        // The seeded website must load before it is edited, or the edit screen would start from an
        // empty value.
        assertTrue(await(() -> find(screen(settings), "www.lingyin.example") != null));
        settings.findViewById(R.id.ll_item_website).performClick();
        TempleSettingItemDetailActivity detail = follow(TempleSettingItemDetailActivity.class);
        type(detail, R.id.et_change_more_info, "www.lingyin-temple.example");
        detail.findViewById(R.id.tv_change_commit_info).performClick();
        assertTrue(await(detail::isFinishing));
        // The settings screen learns the new value only through its activity result, which
        // Robolectric does not pass on. The detail's result code and result intent are therefore
        // handed back together with the detail's own starting intent.
        shadowOf(settings).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // No await is needed here, because receiveResult runs the result callback at once.
        assertTrue(find(screen(settings), "www.lingyin-temple.example") != null);
        assertTrue(BackendServer.dump("temples").contains("www.lingyin-temple.example"));
    }

    /**
     * Searches depth-first, checking a parent before its children, and returns the first view of
     * the type or null. A root of the type is returned itself without looking inside it. For
     * example, on a dialog's decor view it returns the first DatePicker in layout order.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        // The loop guard re-tests instanceof on every round, so a view that is not a group ends
        // the loop before any cast.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = first(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aDatePickedForAnEventLandsInItsForm() {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_activity).performClick();
        MyExerciseOrVolunteerActivity events = follow(MyExerciseOrVolunteerActivity.class);
        assertTrue(await(() -> find(screen(events), "Lantern festival") != null));
        events.findViewById(R.id.add_tv).performClick();
        EditEventActivity edit = follow(EditEventActivity.class);
        edit.findViewById(R.id.start_time_tv).performClick();
        // The start-time tap opens an alert dialog that holds both a date picker and a time
        // picker. They are found by type within its window.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from 0, so month 0 becomes the 01 in the expected text.
        first(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2027, 0, 15);
        TimePicker time = first(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(9);
        time.setMinute(30);
        // The positive button writes the picked date and time into the start-time field, in the
        // form the assertion below expects.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "2027-01-15 09:30".equals(((android.widget.TextView) edit.findViewById(R.id.start_time_tv)).getText().toString())));
    }

    @Test
    public void publishingCentreRefusesFeaturesWithoutPermission() {
        mineTab("13800000003", "master456").findViewById(R.id.master_publish).performClick();
        MasterPublishActivity centre = follow(MasterPublishActivity.class);
        for (int id : new int[]{R.id.tv_activity, R.id.tv_volunteer, R.id.tv_time, R.id.tv_karma}) {
            centre.findViewById(id).performClick();
            // getNextStartedActivity takes the intent off the queue, so each check sees only what
            // its own click started. Null means the tap opened nothing.
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        centre.findViewById(R.id.tv_blessing).performClick();
        // Blessings remain open to this master: the tap must start the blessing list.
        assertEquals(BlessingListActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Looks up the slot's view and hands it to the inherited pickPhoto overload.
     */
    private static void pickPhoto(Activity screen, int slot) throws Exception {
        pickPhoto(screen, screen.findViewById(slot));
    }

    /**
     * Signs in as a plain follower account, searches by temple name and taps the match. What opens
     * next depends on the temple, so each caller follows the screen it expects. Returns the search
     * screen.
     */
    private static TempleRegisterSearchActivity searchTemple(String name) {
        signIn("13800000004", "user456");
        TempleRegisterSearchActivity search = open(TempleRegisterSearchActivity.class);
        type(search, R.id.search_content, name);
        search.findViewById(R.id.search_rl_right).performClick();
        // Results come from the backend, so the name is awaited in the result list before the tap.
        assertTrue(await(() -> find(search.findViewById(R.id.temple_rv), name) != null));
        tapText(search.findViewById(R.id.temple_rv), name);
        return search;
    }

    private static void sendCode(Activity screen) {
        // The code held before sending is kept so the wait below accepts only a new code.
        // Otherwise a code left by an earlier test would pass at once. If no code was held, any
        // non-null code counts.
        String before = BackendServer.captcha("13800000004");
        type(screen, R.id.et_register_temple_phone_number, "13800000004");
        screen.findViewById(R.id.send_security_code_btn).performClick();
        assertTrue(await(() -> BackendServer.captcha("13800000004") != null && !BackendServer.captcha("13800000004").equals(before)));
        // The newly issued code is read back from the backend and typed into the form.
        type(screen, R.id.et_register_temple_security_code, BackendServer.captcha("13800000004"));
    }

    @Test
    public void aTempleFoundByItsAddressIsListed() {
        signIn("13800000004", "user456");
        TempleRegisterSearchActivity search = open(TempleRegisterSearchActivity.class);
        // The query is an address, so the temple must be found by its address rather than its
        // name.
        type(search, R.id.search_content, "6 Luolong Road, Luoyang"); // longer than the temple's name
        search.findViewById(R.id.search_rl_right).performClick();
        assertTrue(await(() -> find(search.findViewById(R.id.temple_rv), "Baima Temple") != null));
    }

    @Test
    public void aFollowerAppliesToBeMasterOfAVerifiedTemple() throws Exception {
        // A temple already in the app leads to the master application form.
        searchTemple("Lingyin Temple");
        MasterAuthenticActivity form = follow(MasterAuthenticActivity.class);
        type(form, R.id.et_realName, "Wang Fang");
        type(form, R.id.et_masterName, "Miaoyin");
        type(form, R.id.et_register_identity_card_number, "110101199001011234");
        pickPhoto(form, R.id.add_photo_03);
        sendCode(form);
        form.findViewById(R.id.next_step_btn).performClick();
        MasterAuthenticSubmittedActivity done = follow(MasterAuthenticSubmittedActivity.class);
        // The entered master name is stored under the fahao field of the verification row.
        assertTrue(BackendServer.dump("verifications").contains("\"fahao\":\"Miaoyin\""));
        assertTrue(find(screen(done), "Miaoyin") != null);
    }

    @Test
    public void anUnlistedTempleIsRegisteredWithItsDocuments() throws Exception {
        // A temple not yet in the app leads to the registration form, prefilled from the search
        // result.
        searchTemple("Jade Buddha Temple");
        TempleRegisterInfoActivity info = follow(TempleRegisterInfoActivity.class);
        // The address field starts with the address from the search result.
        assertEquals("170 Anyuan Road, Shanghai", ((android.widget.TextView) info.findViewById(R.id.et_register_temple_address)).getText().toString());
        type(info, R.id.et_register_temple_address, "172 Anyuan Road, Shanghai"); // the address corrected by hand
        type(info, R.id.et_register_temple_abbot, "Master Zhenru");
        type(info, R.id.et_register_temple_registrant, "Wang Fang");
        info.findViewById(R.id.next_step_btn).performClick();
        TempleRegisterUploadActivity upload = follow(TempleRegisterUploadActivity.class);
        type(upload, R.id.et_temple_registrant, "Wang Fang");
        type(upload, R.id.et_register_identity_card_number, "110101199001011234");
        pickPhoto(upload, R.id.add_photo_03);
        sendCode(upload);
        upload.findViewById(R.id.next_step_btn).performClick();
        follow(MasterAuthenticSubmittedActivity.class);
        // The registration must be stored as a temple verification for temple id 3, and with the
        // hand-corrected address rather than the prefilled one.
        assertTrue(BackendServer.dump("verifications").contains("\"kind\":\"temple\",\"templeId\":\"3\""));
        assertTrue(BackendServer.dump("verifications").contains("\"address\":\"172 Anyuan Road, Shanghai\""));
    }

    @Test
    public void newsIsSavedAsADraft() throws Exception {
        View tab = mineTab(MASTER, MASTER_PW);
        tab.findViewById(R.id.master_publish_news).performClick();
        EditNewsActivity edit = follow(EditNewsActivity.class);
        type(edit, R.id.edit_new_title_et, "Winter retreat");
        pickPhoto(edit, R.id.add_cover_photo_image);
        // The rich editor's text is entered through the first EditText inside it.
        first(edit.findViewById(R.id.richEditor), android.widget.EditText.class).setText("Ten days of silence in January.");
        edit.findViewById(R.id.back_rl).performClick();
        edit.findViewById(R.id.save_edit_new_to_drafts_btn).performClick();
        assertTrue(await(() -> texts(edit).contains(edit.getString(R.string.sava_successfully))));
        assertTrue(BackendServer.dump("news").contains("Winter retreat"));
        assertTrue(BackendServer.dump("news").contains("Ten days of silence in January."));
        tab.findViewById(R.id.master_publish_news_list_rl).performClick(); // a published item without offerings keeps them off
        MyNewsActivity published = follow(MyNewsActivity.class);
        assertTrue(await(() -> find(screen(published), "Temple repairs finished") != null));
        tapIn(screen(published), "Temple repairs finished", R.id.rl_item_edit);
        assertFalse(((android.widget.CheckBox) follow(EditNewsPublishedActivity.class).findViewById(R.id.is_add_new_bottom_donation_checkbox)).isChecked());
    }

    /** Published news whose text begins with a square bracket, not a saved draft, opens in the editor with that text. */
    @Test
    public void publishedNewsBeginningWithABracketOpensWithItsText() {
        // The row goes straight into the news table with draft 0, so it is listed as published. It
        // is dropped again in the finally block.
        BackendServer.put("news", "templeId", "1", "masterId", "2", "title", "Lantern notice", "content", "[Notice] Lanterns are lit at dusk.",
                "thumb", "images/news2.jpg", "views", "0", "hasDonation", "0", "draft", "0", "time", "2026-12-10 10:00:00");
        try {
            mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish_news_list_rl).performClick();
            MyNewsActivity published = follow(MyNewsActivity.class);
            assertTrue(await(() -> find(screen(published), "Lantern notice") != null));
            tapIn(screen(published), "Lantern notice", R.id.rl_item_edit);
            EditNewsPublishedActivity edit = follow(EditNewsPublishedActivity.class);
            // The text is awaited inside the rich editor view, since it loads after the screen
            // opens.
            assertTrue(await(() -> find(edit.findViewById(R.id.richEditor), "[Notice] Lanterns are lit at dusk.") != null));
        } finally {
            BackendServer.drop("news", "title", "Lantern notice"); // the other tests' news lists stay as seeded
        }
    }

    @Test
    public void aTimelinePostIsPublishedWithItsPhoto() throws Exception {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_time).performClick();
        FusionActivity timeline = follow(FusionActivity.class);
        assertTrue(await(() -> find(screen(timeline), "Morning chanting with the novices.") != null));
        // The device's storage is the one the app's picture folder was found on (in an earlier test of this run).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(com.seltaria.androidapp.util.BitmapUtils.SAVE_DIR.getParentFile().toPath());
        tapIn(screen(timeline), "Morning chanting with the novices.", R.id.edit_btn); // edited, keeping its cover
        EditPublishedFusionActivity published = follow(EditPublishedFusionActivity.class);
        // The existing cover must load as a bitmap before the post is edited, so the post is
        // republished with that cover.
        assertTrue(await(() -> ((android.widget.ImageView) published.findViewById(R.id.add_cover_photo_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        type(published, R.id.edit_content_et, "Morning chanting with the novices and guests.");
        type(published, R.id.province_and_city_et, "Zhejiang Hangzhou");
        published.findViewById(R.id.publish_fusion_tv).performClick();
        // Only the changed end of the text is matched in the timeline dump.
        assertTrue(await(() -> BackendServer.dump("timeline").contains("with the novices and guests.")));
        timeline.findViewById(R.id.add_tv).performClick();
        EditFusionActivity edit = follow(EditFusionActivity.class);
        type(edit, R.id.edit_content_et, "Snow on the temple roofs.");
        pickPhoto(edit, R.id.add_cover_photo_image);
        type(edit, R.id.province_and_city_et, "Zhejiang Hangzhou");
        type(edit, R.id.street_et, "1 Fayun Lane");
        edit.findViewById(R.id.publish_fusion_tv).performClick();
        assertTrue(await(() -> BackendServer.dump("timeline").contains("Snow on the temple roofs.")));
    }

    /** Opens the editor of the master's first timeline post from the publishing centre. */
    private static EditPublishedFusionActivity editTimelinePost() {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_time).performClick();
        FusionActivity timeline = follow(FusionActivity.class);
        // Each check scrolls the list 200 pixels further so the post gets laid out even when it
        // sits further down the list.
        android.support.v7.widget.RecyclerView posts = timeline.findViewById(R.id.recycler_view);
        assertTrue(await(() -> {
            posts.scrollBy(0, 200);
            return find(posts, "Morning chanting with the novices") != null;
        }));
        tapIn(screen(timeline), "Morning chanting with the novices", R.id.edit_btn);
        return follow(EditPublishedFusionActivity.class);
    }

    /** A crop the user cancels leaves the post's cover as it was, though an earlier crop's picture is still on storage. */
    @Test
    public void aCancelledCropKeepsTheTimelinePostsCover() throws Exception {
        EditPublishedFusionActivity published = editTimelinePost();
        android.widget.ImageView cover = published.findViewById(R.id.add_cover_photo_image);
        // The cover is awaited as a bitmap and that drawable object is kept, so the final check
        // can compare against the very same object.
        assertTrue(await(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        android.graphics.drawable.Drawable shown = cover.getDrawable();
        // Storage permissions are granted up front so tapping the cover goes straight to the photo
        // choice without a permission request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cover.performClick();
        // The photo button in the popup starts the picker for a result, which is answered below.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_btn).performClick();
        java.io.File picture = new java.io.File(app().getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // An 80 by 60 JPEG at quality 90 is written to the cache folder as the picked photo.
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's request is answered with the file's URI, which leads the editor to start
        // the crop for a result.
        shadowOf(published).receiveResult(shadowOf(published).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        android.content.Intent crop = shadowOf(published).getNextStartedActivityForResult().intent;
        // The crop's output path comes from its EXTRA_OUTPUT extra. That path's folder may not
        // exist yet, hence mkdirs.
        java.io.File left = new java.io.File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        left.getParentFile().mkdirs();
        java.nio.file.Files.copy(picture.toPath(), left.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); // an earlier crop's output
        // The crop is cancelled while a file sits at its output path, which is the case the cover
        // must survive.
        shadowOf(published).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // assertSame requires the very same drawable object, so even a reload of identical pixels
        // would fail.
        assertSame(shown, cover.getDrawable());
    }

    /** The system may interrupt the permission request the post editor makes on opening; it answers with no results. */
    @Test
    public void anInterruptedPermissionRequestLeavesThePostEditorOpen() {
        EditPublishedFusionActivity published = editTimelinePost();
        // Empty permission and result arrays model the interrupted request. The request code is
        // the one the editor used when it opened.
        published.onRequestPermissionsResult(shadowOf(published).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(published.isFinishing());
    }

    @Test
    public void karmaProductsAndTheirOrdersAreListed() {
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_karma).performClick();
        MyKarmaActivity karma = follow(MyKarmaActivity.class);
        assertTrue(await(() -> find(screen(karma), "Sandalwood beads") != null));
        // This product name must not appear among the master's products.
        assertNull(find(screen(karma), "Incense set"));
        // Two seconds of main-looper time pass so delayed work on the screen has run before the
        // overlay check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("the loading overlay stays over the list", View.GONE, karma.findViewById(R.id.frame_dialog).getVisibility());
        karma.findViewById(R.id.order_rl).performClick();
        follow(OrderListActivity.class);
    }

    @Test
    public void aRecordedTalkIsPublished() {
        // Recording and storage permissions are granted before the screen opens, so no permission
        // request interrupts the flow.
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        mineTab(MASTER, MASTER_PW).findViewById(R.id.master_publish_voice).performClick();
        RecordVoiceSpeechActivity record = follow(RecordVoiceSpeechActivity.class);
        type(record, R.id.edit_voice_title_et, "On gratitude");
        type(record, R.id.et_record_voice_word_number, "Give thanks for each meal.");
        record.findViewById(R.id.tv_record_voice_operate).performClick();
        // Five one-second steps of the main looper give the recording five seconds before the
        // second tap stops it.
        for (int i = 0; i < 5; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        record.findViewById(R.id.tv_record_voice_operate).performClick();
        record.findViewById(R.id.rl_record_voice_next).performClick();
        record.findViewById(R.id.publish_record_voice_btn).performClick();
        // The published talk is looked up in the voices table by its title.
        assertTrue(await(() -> BackendServer.dump("voices").contains("On gratitude")));
    }
}
