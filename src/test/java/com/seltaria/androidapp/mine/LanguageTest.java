/*
 * Checks that the language chosen in Settings changes Main's labels, the language tag sent with
 * feedback, and the province and city names in the address picker. choose walks Settings to the
 * language screen and follows the restart chain to a new MainActivity. Each later step must use
 * that new instance in place of the old one. The test switches to Simplified, then Traditional,
 * then English, checking labels each time. Under the last two languages it also sends feedback and
 * opens the region picker.
 */
package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AboutAppActivity;
import com.seltaria.androidapp.activitys.AddOrEditAddressActivity;
import com.seltaria.androidapp.activitys.ChooseAddressActivity;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.ManagerAddressActivity;
import com.seltaria.androidapp.activitys.ProPosalActivity;
import com.seltaria.androidapp.activitys.SetLanguageActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.activitys.UserInfoActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;

import org.junit.Test;

import backend.BackendServer;

/** The language chosen in Settings is what Main shows, what the app sends, and picks the city lists. */
public class LanguageTest extends AppTestBase {

    /**
     * The fragment's view is not there right after the tab click, so the helper waits for it
     * before returning it.
     */
    private static View mineTab(MainActivity main) {
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    /** Settings, Language, the choice, Save: the app restarts into Main. */
    private static MainActivity choose(MainActivity main, int language) {
        mineTab(main).findViewById(R.id.me_setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.setting_language).performClick();
        SetLanguageActivity screen = follow(SetLanguageActivity.class);
        screen.findViewById(language).performClick();
        screen.findViewById(R.id.save_language_setting).performClick();
        // The restart passes through ExitAppActivity twice, with WelcomeActivity between, before
        // reaching Main; each follow takes them in that order.
        follow(ExitAppActivity.class);
        follow(WelcomeActivity.class); // the app restarts from its launcher
        follow(ExitAppActivity.class);
        return follow(MainActivity.class);
    }

    private static String discoveryTab(MainActivity main) {
        // The Discover tab's label is read as plain text, so it shows the chosen language
        // directly.
        return ((TextView) main.findViewById(R.id.rb_tab_discovery)).getText().toString();
    }

    /** Whether Discover's news section, once the fresh answer replaces the cached one, bears the title beside its English subtitle. */
    private static boolean newsTitled(MainActivity main, String title) {
        // The English "News" subtitle is the same in every language, so it anchors the search, and
        // its parent holds the localized title.
        return await(() -> find(screen(main), "News") != null
                && title.equals(((TextView) ((View) find(screen(main), "News").getParent()).findViewById(R.id.item_discovery_title)).getText().toString()));
    }

    /** Sends feedback through Settings, About, Feedback. */
    private static void sendFeedback(MainActivity main, String text) {
        mineTab(main).findViewById(R.id.me_setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.setting_about).performClick();
        follow(AboutAppActivity.class).findViewById(R.id.help_rl).performClick();
        ProPosalActivity feedback = follow(ProPosalActivity.class);
        type(feedback, R.id.et_dadeshuo_content_ask, text);
        // Pressing submit sends the text, and await polls until the feedback screen finishes.
        feedback.findViewById(R.id.tv_dadeshuo_suliang).performClick();
        assertTrue(await(feedback::isFinishing));
    }

    /** The province picker of a new delivery address, as Mine, profile, addresses, add, region open it. */
    private static ChooseAddressActivity regionPicker(MainActivity main) {
        mineTab(main).findViewById(R.id.rl_image_avatar).performClick();
        follow(UserInfoActivity.class).findViewById(R.id.rl_deliver_goods_place).performClick();
        follow(ManagerAddressActivity.class).findViewById(R.id.tv_add_address).performClick();
        AddOrEditAddressActivity add = follow(AddOrEditAddressActivity.class);
        add.findViewById(R.id.rl_address).performClick();
        // The add screen starts the region picker for a result; its recorded intent is opened
        // directly so the picker gets the same extras.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        return open(ChooseAddressActivity.class, picker);
    }

    /**
     * Opens the region picker, taps the province by its shown name, and waits until the city list
     * shows the given city. Both names depend on the current language.
     */
    private static void citiesOfZhejiangShow(MainActivity main, String province, String city) {
        ChooseAddressActivity picker = regionPicker(main);
        ListView provinces = (ListView) picker.findViewById(R.id.province_lv);
        assertTrue(await(() -> find(provinces, province) != null));
        tapRow(provinces, province);
        assertTrue(await(() -> find(screen(picker), city) != null));
    }

    @Test
    public void chosenLanguageIsSentAndPicksTheCityLists() {
        signIn(USER_PHONE, USER_PASSWORD);
        // The simplified choice makes the tab read 发现 and the news title 资讯.
        MainActivity main = choose(open(MainActivity.class), R.id.rbtn_simple);
        assertEquals("发现", discoveryTab(main));
        assertTrue(newsTitled(main, "资讯"));
        // main is replaced with the restarted instance, since the old one ended with the restart.
        main = choose(main, R.id.rbtn_traditonal);
        assertEquals("發現", discoveryTab(main));
        assertTrue(newsTitled(main, "資訊"));
        sendFeedback(main, "The chanting page is clear.");
        // The feedback carries the app's version from the manifest too.
        assertTrue(BackendServer.dump("feedback"), BackendServer.dump("feedback")
                .contains("\"content\":\"The chanting page is clear.\",\"version\":\"1.0\",\"language\":\"zh-Hant\""));
        // Under the traditional choice the picker shows the province as 浙江 and the city as 寧波.
        citiesOfZhejiangShow(main, "浙江", "寧波");

        main = choose(main, R.id.rbtn_english);
        assertEquals("Discover", discoveryTab(main));
        assertTrue(newsTitled(main, "News"));
        sendFeedback(main, "Thank you for the new lists.");
        // The dump is read once without await, because sendFeedback already waited for the screen
        // to finish.
        assertTrue(BackendServer.dump("feedback").contains("\"content\":\"Thank you for the new lists.\",\"version\":\"1.0\",\"language\":\"en\""));
        // Under English the same province and city appear as Zhejiang and Ningbo.
        citiesOfZhejiangShow(main, "Zhejiang", "Ningbo");
    }
}
