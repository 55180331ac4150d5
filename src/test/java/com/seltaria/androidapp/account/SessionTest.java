/*
 * Checks that signing in on a second device ends the session on this one: the notice screen opens,
 * its dialog leads through exit to Login, and the token is cleared so a relaunch lands on Login
 * again.
 */
package com.seltaria.androidapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ExitAppActivity;
import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;
import com.seltaria.androidapp.rongyun.activitys.OtherLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends AppTestBase {

    @Test
    public void signInOnAnotherDeviceSendsThisOneThroughTheNoticeToLogin() throws Exception {
        newAccount("13700000143", "session143");
        signIn("13700000143", "session143");
        // Logs in again straight against the backend, as another device would, after this device
        // already holds its own session.
        post("/v6_app/login", "username=13700000143&password=session143"); // the same account on another device
        open(MainActivity.class);
        OtherLoginActivity notice = follow(OtherLoginActivity.class);
        // The notice activity receives its message as the "message" extra, and the same text must
        // also show in its dialog.
        assertEquals(app().getString(R.string.sign_up_on_other_device), notice.getIntent().getStringExtra("message"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app().getString(R.string.sign_up_on_other_device)));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.ok));
        follow(ExitAppActivity.class);
        follow(LoginActivity.class);
        // An empty default means the check passes both when the token was removed and when it was
        // set to an empty string.
        assertEquals("", app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", ""));
        // Clears earlier start requests, so nextStarted returns what the relaunch starts rather
        // than an older activity.
        shadowOf(app()).clearNextStartedActivities();
        open(WelcomeActivity.class); // a relaunch
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
