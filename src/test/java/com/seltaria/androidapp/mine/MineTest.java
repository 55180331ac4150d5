/*
 * Drives the Me tab's profile screens through the real views: nickname change, QR card, temple
 * registration, the personal homepage and its avatar picker, delivery addresses and the settings
 * pages. Each test signs in and reaches a screen through mineTab, or opens an activity directly.
 * It clicks views, follows the activity that was started, and waits with await on the asynchronous
 * loads. The asserts then look at shown text, the user_info preferences or a result intent.
 * mineTab is package-visible so the settings tests reuse it.
 */
package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AboutAppActivity;
import com.seltaria.androidapp.activitys.AddOrEditAddressActivity;
import com.seltaria.androidapp.activitys.ChangeNickNameActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.ManagerAddressActivity;
import com.seltaria.androidapp.activitys.MyMessageActivity;
import com.seltaria.androidapp.activitys.PersonalActivity;
import com.seltaria.androidapp.activitys.ProPosalActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.UserInfoActivity;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;


/**
 * The h1600dp qualifier gives every test here a screen 1600dp tall.
 */
@Config(qualifiers = "h1600dp")
public class MineTest extends AppTestBase {

    /**
     * Signs in, opens MainActivity and switches to the Mine tab. It returns the tab's view once
     * the fragment tagged "mine" has built it; callers click its rows to reach the profile
     * screens.
     */
    static View mineTab(String phone, String password) {
        signIn(phone, password);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    /**
     * Gives an empty string when the key is absent, so a missing value fails an equality check
     * instead of throwing.
     */
    private static String pref(String file, String key) {
        return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void nicknameChangeChecksItsFormatThenSaves() throws Exception {
        View tab = mineTab("13800000004", "user456");
        tab.findViewById(R.id.rl_image_avatar).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        assertTrue(await(() -> find(screen(info), "Wang Fang") != null));
        info.findViewById(R.id.rl_change_name).performClick();
        ChangeNickNameActivity change = follow(ChangeNickNameActivity.class);
        // A nickname containing a space must be refused, so the screen stays open.
        type(change, R.id.et_restart_change_user_nickname, "a b");
        change.findViewById(R.id.change_nickname_btn).performClick();
        // Here await is expected to give up, so its false result shows the screen never began
        // finishing.
        assertTrue(!await(change::isFinishing));
        type(change, R.id.et_restart_change_user_nickname, "WangFang");
        change.findViewById(R.id.change_nickname_btn).performClick();
        assertTrue(await(change::isFinishing));
        // A successful save shows in two places: the stored realname and the name extra handed
        // back in the result intent.
        assertEquals("WangFang", pref("user_info", "realname"));
        assertEquals("WangFang", shadowOf(change).getResultIntent().getStringExtra("name"));
        // Sets the server-side realname back to its earlier spaced form, using the access token
        // saved at sign-in.
        post("/v3_user/user/update_avatar_realname_1_1_1", "realname=Wang+Fang&access_token=" + pref("user_info", "access_token"));
    }

    @Test
    public void myQrCardShowsMyNameAndACode() {
        mineTab(USER_PHONE, USER_PASSWORD).findViewById(R.id.rl_image_avatar).performClick();
        follow(UserInfoActivity.class).findViewById(R.id.rl_erweima).performClick();
        com.seltaria.androidapp.rongyun.activitys.ErweimaActivity card = follow(com.seltaria.androidapp.rongyun.activitys.ErweimaActivity.class);
        assertEquals("Li Ming", ((android.widget.TextView) card.findViewById(R.id.erweima_name)).getText().toString());
        // The code counts as drawn when the image view's background is a BitmapDrawable.
        assertTrue(card.findViewById(R.id.erweima_image_pic).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        // The card must still be open after await gives up.
        assertTrue(!await(card::isFinishing));
    }

    @Test
    public void registeringWithATempleChoosesTheFoundTemple() {
        mineTab("13800000004", "user456").findViewById(R.id.rl_image_avatar).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        assertTrue(await(() -> find(screen(info), "Wang Fang") != null));
        info.findViewById(R.id.rl_templename).performClick();
        com.seltaria.androidapp.activitys.masterAuthentic.AddTempleRegisterActivity register =
                follow(com.seltaria.androidapp.activitys.masterAuthentic.AddTempleRegisterActivity.class);
        android.widget.EditText search = (android.widget.EditText) register.findViewById(R.id.search_content);
        search.setText("Jade");
        // Sending IME_ACTION_SEARCH to the field stands for pressing search on the keyboard; the
        // matching temple then shows in the list.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> find(screen(register), "Jade Buddha Temple") != null));
        tapText(screen(register), "Jade Buddha Temple");
        // Choosing a temple opens a popup window. Its positive button is what saves the temple and
        // finishes the screen.
        shadowOf(register.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_positive_btn).performClick();
        assertTrue(await(register::isFinishing));
        // The chosen temple's name ends up in the templeName preference.
        assertEquals("Jade Buddha Temple", pref("user_info", "templeName"));
    }

    /** The timeline names its user in Chinese only (PersonalActivity leaves the name out in English); its visitors show below, counted. */
    @Test
    @Config(qualifiers = "+zh-rCN")
    public void personalHomepageListsMyQuestions() {
        signIn("13800000004", "user456"); // Wang Fang opens Li Ming's homepage from his card
        // The homepage owner is picked by the visit_userid extra.
        PersonalManagerActivity card = open(PersonalManagerActivity.class, new Intent(app(), PersonalManagerActivity.class).putExtra("visit_userid", "1"));
        assertTrue(await(() -> find(screen(card), "Li Ming") != null));
        // Opening the homepage as the other account records a visit; that is the visitor the
        // owner's own homepage is expected to list below.
        card.findViewById(R.id.group_user_personal).performClick();
        PersonalActivity visited = follow(PersonalActivity.class);
        assertTrue(await(() -> find(screen(visited), "Li Ming") != null));

        mineTab(USER_PHONE, USER_PASSWORD).findViewById(R.id.me_yuanquan).performClick();
        PersonalActivity home = follow(PersonalActivity.class);
        assertTrue(await(() -> find(home.findViewById(R.id.personal_visit_parent), "Wang Fang") != null));
        // The text is built from the app's visited_count string, so the check holds in the zh-rCN
        // locale this test runs in.
        assertEquals(home.getString(R.string.visited_count, "4"), ((TextView) home.findViewById(R.id.personal_visit_num)).getText().toString()); // 3 seeded
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.personal_recycler);
        // Rows are bound only as they scroll into view. Each retry scrolls 200px further, until
        // both the question and its heading line are found. The heading line is formatted from
        // dadeshuo_publish_question with the name and time.
        assertTrue(await(() -> {
            list.scrollBy(0, 200);
            return find(list, "How do I begin to meditate?") != null && find(list, home.getString(R.string.dadeshuo_publish_question, "Li Ming", "2026-11-05 21:00")) != null;
        }));
        assertTrue(texts(list), find(list, "2026-11-05 21:00") != null);
    }

    /** The signed-in user's own homepage, opened from the Me tab, once its avatar shows. */
    private PersonalActivity personalHomepage() {
        mineTab(USER_PHONE, USER_PASSWORD).findViewById(R.id.me_yuanquan).performClick();
        PersonalActivity home = follow(PersonalActivity.class);
        // The avatar view appears only after the page has loaded, so the picker tests wait for it
        // before clicking.
        assertTrue(await(() -> home.findViewById(R.id.item_exercise_image) != null));
        return home;
    }

    /** Taps the avatar and chooses a photo from the album, storage permission granted. */
    private static void pickAvatarPhoto(PersonalActivity home) {
        // Both storage permissions are granted before the tap, so choosing the album goes on to
        // start the picker that the tests then read.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.item_exercise_image).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_btn).performClick();
    }

    /** A crop the user cancels leaves the avatar as it was, though an earlier crop's picture is still on storage. */
    @Test
    public void cancelledCropKeepsTheAvatar() throws Exception {
        PersonalActivity home = personalHomepage();
        String avatar = pref("user_info", "avatar");
        pickAvatarPhoto(home);
        // An 80×60 JPEG is written to the cache directory, so the Uri handed back from the album
        // points at a real image.
        java.io.File picture = new java.io.File(app().getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the album pick with that file's Uri; the activity then starts the crop for a
        // result, which is read next.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // The crop's output path comes from its EXTRA_OUTPUT Uri. The picture is copied there, so
        // a file exists when the crop is cancelled.
        java.io.File left = new java.io.File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        left.getParentFile().mkdirs();
        java.nio.file.Files.copy(picture.toPath(), left.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); // an earlier crop's output
        // A cancelled crop with null data must leave the avatar preference exactly as it was read
        // before the pick.
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answerAtOnce();
        assertEquals(avatar, pref("user_info", "avatar"));
    }

    /** On a device with no app for the crop action, a picked avatar picture leaves the profile open, the avatar as it was. */
    @Test
    public void aPictureWithNoCropAppKeepsTheProfileOpen() throws Exception {
        PersonalActivity home = personalHomepage();
        String avatar = pref("user_info", "avatar");
        pickAvatarPhoto(home);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException, so starting the crop meets that failure.
        shadowOf(app()).checkActivities(true); // nothing on the device answers the crop action
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new java.io.File(app().getCacheDir(), "picked.jpg"))));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The homepage stays open and the avatar preference is unchanged.
        assertTrue(!home.isFinishing());
        assertEquals(avatar, pref("user_info", "avatar"));
    }

    /** A camera permission request that is interrupted, and so answers with no results, counts as refused. */
    @Test
    public void anInterruptedPermissionRequestCountsAsRefused() {
        PersonalActivity home = personalHomepage();
        home.findViewById(R.id.item_exercise_image).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_btn).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Empty permission and result arrays are what an interrupted request delivers. The page
        // must stay open and show a dialog with the reject_pic text.
        home.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertTrue(!home.isFinishing());
        assertTrue(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.reject_pic)) != null);
    }

    @Test
    public void addedAddressShowsInTheList() {
        mineTab("13800000004", "user456").findViewById(R.id.rl_image_avatar).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        info.findViewById(R.id.rl_deliver_goods_place).performClick();
        ManagerAddressActivity list = follow(ManagerAddressActivity.class);
        list.findViewById(R.id.tv_add_address).performClick();
        AddOrEditAddressActivity add = follow(AddOrEditAddressActivity.class);
        type(add, R.id.et_consignee, "Wang Fang");
        // The seven-digit phone is what keeps the first save from finishing. The eleven-digit
        // number typed later lets it through.
        type(add, R.id.et_phone, "1380000");
        type(add, R.id.et_address_detail, "8 Garden Street");
        add.findViewById(R.id.rl_address).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // The region picker's answer comes back as three extras: province, city and county.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("choose_province", "Beijing")
                .putExtra("choose_city", "Beijing").putExtra("choose_county", "Dongcheng"));
        add.findViewById(R.id.rl_address).performClick(); // opened again and left with back: three empty parts keep the region
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("choose_province", "").putExtra("choose_city", "").putExtra("choose_county", ""));
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(!await(add::isFinishing));
        type(add, R.id.et_phone, "13800000004");
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(await(add::isFinishing));
        // A fresh list is opened so it loads the saved address anew.
        ManagerAddressActivity again = open(ManagerAddressActivity.class);
        assertTrue(await(() -> find(screen(again), "8 Garden Street") != null));
        // The row joins province, city, county and street with no separators, as the expected
        // string shows.
        assertTrue(texts(again), find(screen(again), "BeijingBeijingDongcheng8 Garden Street") != null);
    }

    @Test
    public void settingsOpenMessagesAboutAndFeedback() {
        mineTab(USER_PHONE, USER_PASSWORD).findViewById(R.id.me_setting).performClick();
        SettingActivity setting = follow(SettingActivity.class);
        setting.findViewById(R.id.setting_xiaoxi).performClick();
        MyMessageActivity messages = follow(MyMessageActivity.class);
        assertTrue(await(() -> find(screen(messages), "Your blessing was answered") != null));

        // SettingActivity is still alive under the messages screen, so its about row can be
        // clicked directly.
        setting.findViewById(R.id.setting_about).performClick();
        AboutAppActivity about = follow(AboutAppActivity.class);
        about.findViewById(R.id.help_rl).performClick();
        ProPosalActivity feedback = follow(ProPosalActivity.class);
        type(feedback, R.id.et_dadeshuo_content_ask, "The lantern page loads slowly.");
        feedback.findViewById(R.id.tv_dadeshuo_suliang).performClick();
        // Sending feedback finishes the screen.
        assertTrue(await(feedback::isFinishing));
    }
}
