/*
 * Exercises the settings screen's logout and clear-cache confirmations and its region-dependent
 * binding rows, plus the followed-masters list reached from the homepage. setting() reuses
 * MineTest.mineTab to reach SettingActivity. The logout test checks the dialog, the cleared token,
 * the server's answer for the old token and the restart into login. The cache test fills
 * ImageLoader's disk cache and then clears it. The binding test moves the device abroad with a
 * simulated GPS fix.
 */
package com.seltaria.androidapp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.activitys.MyMonkActivity;
import com.seltaria.androidapp.activitys.PersonalActivity;
import com.seltaria.androidapp.activitys.SettingActivity;
import com.seltaria.androidapp.util.LocationHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Mine tab → Setting: the confirmations of logout and clear-cache, and the binding rows by region. */
@Config(qualifiers = "h1600dp")
public class SettingScreensTest extends AppTestBase {

    private static SettingActivity setting() {
        MineTest.mineTab(USER_PHONE, USER_PASSWORD).findViewById(R.id.me_setting).performClick();
        return follow(SettingActivity.class);
    }

    /**
     * Reaches MyMonkActivity from the given account's homepage, waiting first for the masters row,
     * which appears only once the page has loaded.
     */
    private static MyMonkActivity followedMonks(String phone, String password) {
        MineTest.mineTab(phone, password).findViewById(R.id.me_yuanquan).performClick();
        PersonalActivity home = follow(PersonalActivity.class);
        assertTrue(await(() -> home.findViewById(R.id.personal_master_parent) != null));
        home.findViewById(R.id.personal_master_parent).performClick();
        return follow(MyMonkActivity.class);
    }

    /**
     * The saved access token, empty once signed out; the logout test waits for that.
     */
    private static String token() {
        return app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", "");
    }

    @Test
    public void logOutAsksThenSignsOutToLogin() throws Exception {
        SettingActivity setting = setting();
        // The token is kept so the server can be asked about it after the sign-out.
        String session = token();
        View screen = setting.getWindow().getDecorView();
        assertNull(find(screen, "Log out of this account?"));
        tapText(screen, "Log out");
        assertNotNull(find(screen, "Log out of this account?"));
        // Cancel is searched for only inside logout_dialog_rl, the dialog's layout.
        tapText(setting.findViewById(R.id.logout_dialog_rl), "Cancel");
        assertNull(find(screen, "Log out of this account?"));
        assertFalse(token().isEmpty());

        tapText(screen, "Log out");
        setting.findViewById(R.id.logout_positive_btn).performClick();
        assertTrue(await(() -> token().isEmpty()));
        // The server must answer the old token with code -1, so the sign-out reached the server
        // and not only local storage.
        assertTrue(post("/v6_app/login/check_token", "access_token=" + session).contains("\"code\":-1"));
        // Started intents are drained until one carries type "2". That intent opens
        // ExitAppActivity, which must go on to start LoginActivity.
        Intent restart = nextStarted();
        while (restart != null && !"2".equals(restart.getStringExtra("type"))) restart = nextStarted();
        open(ExitAppActivity.class, restart);
        assertNotNull(follow(LoginActivity.class));
    }

    @Test
    public void clearCacheAsksThenEmptiesTheImageCache() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = setting();
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "temple-photo");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // The file is 2 × 1024 × 1024 = 2,097,152 bytes of zeros.
            out.write(new byte[2 * 1024 * 1024]);
        }
        // A new SettingActivity is opened so its size label reflects the file, which was written
        // after the first one opened.
        setting = open(SettingActivity.class);
        View screen = setting.getWindow().getDecorView();
        TextView size = (TextView) setting.findViewById(R.id.cache_data_number);
        // Only the leading "2" is checked, so any rounding or unit suffix the label adds does not
        // matter.
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("2"));
        tapText(screen, "Clear cache");
        assertNotNull(find(screen, "Clear the cache?"));
        setting.findViewById(R.id.clear_cache_positive_btn).performClick();
        assertNull(find(screen, "Clear the cache?"));
        // Confirming clears the dialog, sets the label to "0.00 MB" and deletes the cached file.
        assertEquals("0.00 MB", size.getText().toString());
        assertFalse(cached.exists());
    }

    /** LocationHelper is a process-wide singleton: a sandbox of this test's own binds it to this test's device. */
    @Test
    @Config(instrumentedPackages = "com.seltaria.androidapp.activitys")
    public void foreignBindingRowsShowOnlyOutsideMainlandChina() {
        // Location permission is granted before settings opens, so the helper can receive the fix
        // simulated below.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingActivity setting = setting();
        View screen = setting.getWindow().getDecorView();
        // Before any fix arrives, the screen shows the WeChat row and no foreign rows.
        assertNotNull(find(screen, "Bind WeChat"));
        assertNull(find(screen, "Twitter"));
        assertNull(find(screen, "Facebook"));

        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setAccuracy(5);
        paris.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
        // The test waits for the helper to reach stage 2 after the Paris fix.
        assertTrue(await(() -> LocationHelper.getInstance().getLocationInfo().stage == 2));

        // The first screen was built before the fix, so a new SettingActivity is opened to see the
        // rows chosen abroad.
        View abroad = open(SettingActivity.class).getWindow().getDecorView();
        assertNull(find(abroad, "Bind WeChat"));
        assertNotNull(find(abroad, "Twitter"));
        assertNotNull(find(abroad, "Facebook"));
        assertNotNull(find(abroad, "LINE"));
    }

    @Test
    public void followedMonksShowWithoutTheEmptyHintWhichShowsWhenThereAreNone() {
        MyMonkActivity monks = followedMonks(USER_PHONE, USER_PASSWORD);
        assertTrue(await(() -> find(monks.getWindow().getDecorView(), "Master Huiming") != null));
        assertFalse(monks.findViewById(R.id.tv_no_follow_monk).isShown());
        assertFalse(monks.findViewById(R.id.tv_skip).isShown());

        // The second account follows no master, so the empty hint and the skip link must show.
        MyMonkActivity none = followedMonks("13800000004", "user456");
        assertTrue(await(() -> none.findViewById(R.id.tv_no_follow_monk).isShown()));
        none.findViewById(R.id.tv_skip).performClick();
        // Skip must open DiscoveryActivity with key extra 4; 0 is only the fallback for a missing
        // extra.
        assertEquals(4, follow(DiscoveryActivity.class).getIntent().getIntExtra("key", 0));
    }
}
