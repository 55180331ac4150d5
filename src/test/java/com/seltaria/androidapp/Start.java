/*
 * Boots the app from its launcher activity under Robolectric and prints where it ends up. Each
 * test first writes SharedPreferences for one device state. route then builds every activity the
 * app starts, following intents into the app's own package until none comes within five seconds.
 * It prints the chain of screen names and the visible texts of the last screen; intents for other
 * packages are printed but not followed.
 */
package com.seltaria.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start: Robolectric is the host. Starts the backend stand-in, launches the manifest's launcher
 * activity with its Application (MyApp), launches each activity the app starts in turn, and prints
 * the screen it reaches. Run with {@code mvn -B test -Dtest=Start}. Three device states: a first
 * run, a returning user who is signed out, and one whose user_info holds a session.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void firstRun() throws Exception {
        route("first run");
    }

    @Test
    public void signedOut() throws Exception {
        app().getSharedPreferences("install_first", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        route("signed out");
    }

    @Test
    public void signedIn() throws Exception {
        BackendServer.start();
        // Signs in over HTTP directly to get a real session. Its access_token and userid are
        // written into user_info before launch, so the app starts as a device already signed in.
        JsonObject session = post("http://api.app.example/v6_app/login", "username=13800000001&password=user123");
        app().getSharedPreferences("install_first", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("access_token", session.get("access_token").getAsString())
                .putString("userid", session.get("userid").getAsString())
                .commit();
        route("signed in");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void route(String state) throws Exception {
        BackendServer.start();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        StringBuilder path = new StringBuilder();
        Activity screen = null;
        // The 500-character cap on the path ends a cycle of screens that keep starting one
        // another. Each screen is built by reflection from the intent's class name, with the
        // intent and its extras as given.
        while (intent != null && path.length() < 500) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            path.append(path.length() == 0 ? "" : " > ").append(screen.getClass().getSimpleName());
            intent = settle();
        }
        System.out.println("== " + state + ": " + path);
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    /** Lets the app's HTTP answers and timers run for up to five seconds, or until it starts an activity. */
    private static Intent settle() throws InterruptedException {
        // Each round sleeps 100 ms of real time for background HTTP threads and moves the looper's
        // clock 100 ms on for main-thread timers. The first in-app start ends the wait, and any
        // later starts of the same burst stay queued.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && app().getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            } else if (next != null) {
                // A screen outside the app, such as the system's permission dialog.
                System.out.println("(outside the app: " + next + ")");
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible. Texts print in layout order,
        // indented by two spaces.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The body is parsed as one JSON object; an error status makes getInputStream throw, which
        // fails the test.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }
}
