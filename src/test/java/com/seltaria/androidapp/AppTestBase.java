/*
 * Shared base for the Robolectric tests of the app, in which waiting runs on two clocks. The main
 * looper runs only when told to, so its clock is moved on by hand to run posted tasks and timers.
 * Real sleeps give the app's background HTTP and image-loading threads time to answer. After every
 * test it waits until no thread runs those libraries' code. The other helpers open and follow
 * screens, read and tap visible text, drive popups, lists, gestures and location, and create and
 * sign in accounts through the backend.
 */
package com.seltaria.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaria.androidapp.activitys.LoginActivity;
import com.seltaria.androidapp.util.AppUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the job tests: starts the backend stand-in once, opens screens as the program does, and lets the
 * app's HTTP answers and the main looper run until what a test waits for is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Seeded in stubs/server/backend: an ordinary user and a temple's master. */
    protected static final String USER_PHONE = "13800000001", USER_PASSWORD = "user123";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Whether one of the app's requests or image loads is still under way. */
    private static boolean underWay() {
        // Scans every live thread's stack for a frame of the async HTTP client's request class or
        // of the image loader's core package. Only work running on a thread at that moment counts,
        // not work still waiting in a queue.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")
                        || frame.getClassName().startsWith("com.nostra13.universalimageloader.core.")));
    }

    /** Lets the answers to the app's requests and image loads still under way arrive within this test, not in the next one's start. */
    @After
    public void answerRequestsUnderWay() {
        // The false that await returns after its 300 rounds is ignored, so a request still running
        // then does not fail the test. idle() then handles whatever the finished requests posted
        // to the main thread.
        await(() -> !underWay());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers to the requests under way arrive before the clock moves on, as on a quick network. */
    protected static void answerAtOnce() {
        // Unlike await, only real time passes here, not the looper's clock, so main-thread timers
        // stay put while background answers arrive. The loop makes at most 300 sleeps of 50 ms,
        // about 15 seconds.
        for (int i = 0; i < 300 && underWay(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // idle() runs only tasks already due, so the answers are handled but no later timer fires.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        AppUtils.dismissSnackbar(null); // as the screen left behind does in onPause
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, letting background answers arrive, until the condition holds (at most 15 s). */
    protected static boolean await(Callable<Boolean> condition) {
        // Each round moves the looper's clock on by 50 ms and runs what falls due. It then tests
        // the condition and, if the condition is false, sleeps 50 ms of real time so background
        // threads can progress; 300 rounds make 15 s on each clock. A timeout returns false rather
        // than throwing, and an exception from the condition fails as an AssertionError.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The next activity the app started, after waiting for it. */
    protected static Intent nextStarted() {
        // A lambda cannot assign a local, so a one-element array carries the intent out. Each call
        // takes one intent off the queue and returns null if none is started within the wait.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the app started next, as Android would (earlier starts of other screens are passed over). */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextStarted();
        while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) next = nextStarted();
        if (next == null) throw new AssertionError(screen.getSimpleName() + " was not started");
        return open(screen, next);
    }

    /** The texts of the visible views under the given one, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped with its whole subtree. Buttons and EditTexts are TextViews and
        // count too, while empty texts are left out. The walk is depth-first in child order, so
        // the lines follow the layout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lets the page a WebView was told to load finish, as the web engine would. */
    protected static void pageLoaded(WebView web) {
        // The shadow WebView only records the URL, so once one is there the client's
        // onPageFinished is called by hand with it. No URL within the wait fails the test.
        if (!await(() -> shadowOf(web).getLastLoadedUrl() != null)) {
            throw new AssertionError("no page was loaded");
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Taps the photo slot, chooses "album" in the popup and a picture there; the cropper writes it where the screen asks. */
    protected static void pickPhoto(Activity screen, View slot) throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        slot.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_btn).performClick();
        java.io.File picture = new java.io.File(app().getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album request is the next result-expecting start after the popup tap, and it is
        // answered with the picture's file Uri. The crop request is read only after that answer is
        // delivered.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop itself is not run. Its EXTRA_OUTPUT path is read, its folders are made and the
        // picture is copied over whatever is there, so the file is in place when RESULT_OK arrives
        // with an empty intent.
        java.io.File cropped = new java.io.File(((android.net.Uri) crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.copy(picture.toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The first visible TextView under root whose text contains the given text, or null. */
    protected static TextView find(View root, String text) {
        // The search is pre-order, so a matching view wins over its children and the first match
        // in child order is returned. Matching is by substring, so a search for "Save" also finds
        // "Save draft".
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The child of the list (a row) that shows the text, or null. */
    protected static View row(ViewGroup list, String text) {
        // Only the list's current children are searched, so on a recycling ListView rows scrolled
        // off screen are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the list's row that shows the text, as a person taps an item. */
    protected static void tapRow(ListView list, String text) {
        View row = row(list, text);
        if (row == null) throw new AssertionError("no row " + text);
        // The adapter position is asked of the list, since it differs from the child index once
        // the list has scrolled or has headers.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** The whole window of the screen, its dialogs' overlays included. */
    protected static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The device's location provider reports a fix at the given place. */
    protected static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Taps the text as a person would: the nearest view holding it that reacts to a click. */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** A finger pulls the pull-to-refresh list down from its top: the list takes the gesture over from its content. */
    protected static void pullDown(com.andview.refreshview.XRefreshView list) {
        long t = android.os.SystemClock.uptimeMillis();
        // All three events share one down time, so they form a single gesture. The finger goes
        // down near the top at y 5, moves to 150 where the list can intercept, and lifts at 300,
        // which is passed to its onTouchEvent.
        list.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 5, 0));
        list.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 20, 150, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 20, 300, 0));
    }

    /** A finger pulls the list up from its bottom, for the next page. */
    protected static void pullUp(com.andview.refreshview.XRefreshView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 300, 0));
        list.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 20, 150, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 20, 5, 0));
    }

    /** Posts a form to the backend stand-in and returns its answer. */
    protected static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.app.example" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** An account of the test's own, made through the backend's registration endpoints. */
    protected static void newAccount(String phone, String password) throws Exception {
        // The captcha is requested first, so BackendServer.captcha holds the code for this phone
        // that registration then sends.
        post("/v6_international/Login/sendCaptcha", "type=1&countrycode=86&mobile=" + phone);
        post("/v3_user/register/register_commit_1_1_1", "countrycode=86&realname=Tester&mobile=" + phone
                + "&password=" + password + "&vcode=" + BackendServer.captcha(phone));
    }

    /** Signs in through LoginActivity as a person would; returns once user_info holds the session and the app restarts. */
    protected static void signIn(String phone, String password) {
        // commit() writes at once, so LoginActivity, built next, sees the first run done and no
        // session.
        app().getSharedPreferences("install_first", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
        app().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit(); // signed out, as after a logout
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_account_number, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.affirm_login_btn).performClick();
        // Success means only a non-empty access_token in user_info; a wrong password fails here
        // after the full wait.
        if (!await(() -> !app().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("access_token", "").isEmpty())) {
            throw new AssertionError("sign-in of " + phone + " did not complete");
        }
        // The login screen then restarts the app (ExitAppActivity "1"); take that launch off the queue.
        await(() -> {
            // Started intents are taken off in turn until ExitAppActivity's appears, so any others
            // are dropped. A timeout is ignored.
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(".ExitAppActivity");
        });
    }
}
