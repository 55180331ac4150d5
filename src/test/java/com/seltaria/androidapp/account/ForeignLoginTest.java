/*
 * Drives the app's sign-in and place-picking screens as a user abroad would, with the device
 * placed in London before anything starts. The first test walks from Welcome to Login to foreign
 * sign-in, cancels a Twitter sign-in, and then signs in by SMS code with a chosen country code.
 * The second test signs in a master and goes from the Mine tab through the publish screens to the
 * map picker. Each step waits on the screen the previous one started, so the steps must run in the
 * order shown.
 */
package com.seltaria.androidapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ForeignLoginActivity;
import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.MasterPublishActivity;
import com.seltaria.androidapp.activitys.PublishGoogleMapActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditFusionActivity;
import com.seltaria.androidapp.activitys.masterPublish.FusionActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

/**
 * A sandbox of its own: LocationHelper is a process-wide singleton, so here MyApp starts it on this test's
 * LocationManager.
 */
@Config(instrumentedPackages = "com.seltaria.androidapp.MyApp")
public class ForeignLoginTest extends AppTestBase {

    /** Abroad, the first Login screen offers foreign sign-in; a cancelled Twitter sign-in leaves that screen usable, a wrong SMS code is told and the right one signs in with the chosen country code. */
    @Test
    public void cancelledForeignSignInLeavesTheScreenUsable() {
        // The device's fix, in London (no seeded temple near), arrives while the app starts.
        locate(51.5074, -0.1278);
        // Marks the app as already started once, so Welcome does not treat this run as a first
        // install; commit() writes synchronously, so the flag is stored before Welcome reads it.
        app().getSharedPreferences("install_first", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        open(WelcomeActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        // The foreign sign-in entry shows here only because the fix set above lies outside the
        // home region.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_foreign_login).getVisibility());
        login.findViewById(R.id.ll_foreign_login).performClick();

        ForeignLoginActivity foreign = follow(ForeignLoginActivity.class);
        foreign.findViewById(R.id.ll_twitter_login).performClick();
        // The cancellation is reported as text somewhere in the window, so the whole decor view is
        // searched for the auth_cancel string.
        assertTrue(await(() -> find(foreign.getWindow().getDecorView(), foreign.getString(R.string.auth_cancel)) != null));
        // Moves the main looper's clock forward two seconds, so any work posted with a delay of up
        // to that long runs before the overlay is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, foreign.findViewById(R.id.frame_dialog).getVisibility());
        // Signing in with an SMS code instead still works, from Hong Kong.
        foreign.findViewById(R.id.iv_phone).performClick();
        // The country chooser is a popup window rather than an activity, so it is reached through
        // the application shadow's latest popup.
        ListView countries = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Index 1 is passed both as the position and as the id.
        countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 1); // Hong Kong: +852
        type(foreign, R.id.et_phone_number, "612345678");
        // The security code has to be requested before it can be typed, and the send_successfully
        // text confirms the request went through.
        foreign.findViewById(R.id.click_send_security_code_btn).performClick();
        assertTrue(await(() -> find(foreign.getWindow().getDecorView(), foreign.getString(R.string.send_successfully)) != null));
        type(foreign, R.id.et_security_code, "000000"); // a wrong code is refused as a wrong credential
        foreign.findViewById(R.id.affirm_login_btn).performClick();
        // A refused code leaves the user on this screen, and the pwd_error text is shown there.
        assertTrue(await(() -> find(foreign.getWindow().getDecorView(), foreign.getString(R.string.pwd_error)) != null));
        // Asks the test backend for the code it expects for this number.
        type(foreign, R.id.et_security_code, BackendServer.captcha("612345678"));
        foreign.findViewById(R.id.affirm_login_btn).performClick();
        SharedPreferences userInfo = app().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Sign-in completes asynchronously, so the test polls until the phone number is stored in
        // user_info.
        assertTrue(await(() -> "612345678".equals(userInfo.getString("phone", null))));
        // The default "86" means a missing country code fails this check instead of passing
        // silently.
        assertEquals("852", userInfo.getString("countrycode", "86")); // what Settings → Bind phone → Change sends the code to
    }

    /** Abroad, a master picks the place of a timeline post on Google's map, which names the point. */
    @Test
    public void abroadAPlaceIsPickedOnGooglesMap() {
        locate(51.5074, -0.1278);
        // Signs in the master account, because the publish entry used below is on that account's
        // Mine tab.
        signIn("13800000002", "master123");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_tab_mine).performClick();
        // The "mine" fragment builds its view after the tab switch, so the test waits for it
        // before searching inside it.
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("mine").getView() != null));
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.master_publish).performClick();
        follow(MasterPublishActivity.class).findViewById(R.id.tv_time).performClick();
        follow(FusionActivity.class).findViewById(R.id.add_tv).performClick();
        // Down time and event time are both t, so the event is a single ACTION_UP at point (5, 5).
        long t = SystemClock.uptimeMillis();
        // The field reacts to a touch release rather than a click, so a synthetic ACTION_UP is
        // dispatched to it instead of calling performClick.
        follow(EditFusionActivity.class).findViewById(R.id.province_and_city_et).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        PublishGoogleMapActivity picker = follow(PublishGoogleMapActivity.class);
        picker.findViewById(R.id.tv_head_confirm_address).performClick(); // before the point is named: nothing to return yet
        // The point is named asynchronously, so the test polls for both the coordinate text and
        // "Overseas"; the screen's texts serve as the failure message.
        assertTrue(texts(picker), await(() -> find(screen(picker), "51.5074,-0.1278") != null && find(screen(picker), "Overseas") != null));
    }
}
