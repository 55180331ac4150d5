package com.seltaria.androidapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.ForeignLoginActivity;
import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.activitys.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A sandbox of its own: LocationHelper is a process-wide singleton, so here MyApp starts it on this test's
 * LocationManager.
 */
@Config(instrumentedPackages = "com.seltaria.androidapp.MyApp")
public class ForeignLoginTest extends AppTestBase {

    /** Abroad, the first Login screen offers foreign sign-in; a cancelled Twitter sign-in leaves that screen usable. */
    @Test
    public void cancelledForeignSignInLeavesTheScreenUsable() {
        // The device's fix, in Paris, arrives while the app starts.
        locate(48.8584, 2.2945);
        app().getSharedPreferences("install_first", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        open(WelcomeActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_foreign_login).getVisibility());
        login.findViewById(R.id.ll_foreign_login).performClick();

        ForeignLoginActivity foreign = follow(ForeignLoginActivity.class);
        foreign.findViewById(R.id.ll_twitter_login).performClick();
        assertTrue(await(() -> find(foreign.getWindow().getDecorView(), foreign.getString(R.string.auth_cancel)) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, foreign.findViewById(R.id.frame_dialog).getVisibility());
        // Signing in with an SMS code instead still works.
        type(foreign, R.id.et_phone_number, "612345678");
        foreign.findViewById(R.id.click_send_security_code_btn).performClick();
        assertTrue(await(() -> find(foreign.getWindow().getDecorView(), foreign.getString(R.string.send_successfully)) != null));
    }
}
