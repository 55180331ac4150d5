/*
 * Covers work the app does out of sight. A crash writes a mark file that the next MainActivity
 * consumes in order to restart the app, a response body that cannot be read is uploaded as an
 * error log by a service, and a keep-alive service holds a foreground notification while its inner
 * service stops itself.
 */
package com.seltaria.androidapp.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.service.KeepLiveService;
import com.seltaria.androidapp.service.UploadOssJsonService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class BackgroundTest extends AppTestBase {

    @Test
    public void aCrashMarksTheAppAndMainRestartsIt() throws Exception {
        signIn(USER_PHONE, USER_PASSWORD);
        // The crash handler writes its mark to external storage, so both storage permissions are
        // granted first.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Calls the installed default handler directly, so the app's crash path runs without the
        // test thread dying.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
        File mark = new File(Environment.getExternalStorageDirectory(), "myapp/crash.text");
        assertEquals("1", new String(Files.readAllBytes(mark.toPath()), "utf-8"));
        MainActivity main = open(MainActivity.class);
        // MainActivity finishes itself at once when the mark is present.
        assertTrue(main.isFinishing());
        // The mark is deleted on the way, so only one restart follows a crash.
        assertFalse(mark.exists());
        Intent restart = nextStarted();
        // The restart targets the same component as the package's launcher intent.
        assertEquals(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent(), restart.getComponent());
    }

    @Test
    public void anUnreadableAnswerIsUploadedAsAnErrorLog() throws Exception {
        signIn(USER_PHONE, USER_PASSWORD);
        // The body in jsonExceptionString is HTML, not JSON, which is the case the service
        // uploads.
        Intent log = new Intent(app(), UploadOssJsonService.class).putExtra("url", "https://api.app.example/v6_app/x")
                .putExtra("params", "page=1").putExtra("jsonExceptionString", "<html>oops</html>");
        Robolectric.buildService(UploadOssJsonService.class, log).create().startCommand(0, 1);
        // Upload success shows up only as a log line, so the test polls the tagged logs for a key
        // that starts with the expected prefix.
        assertTrue(await(() -> ShadowLog.getLogsForTag("jsonExcetion").stream().anyMatch(l -> l.msg.startsWith("successPush key:jsonExcetion/android/1-"))));
    }

    /**
     * Pops started services off the application's queue until one matches the class; every entry
     * passed over is consumed, and a null result means none matched, which fails the assertion.
     */
    private static Intent startedService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null && !type.getName().equals(next.getComponent().getClassName())) ;
        assertNotNull(type.getSimpleName() + " was not started", next);
        return next;
    }

    @Test
    public void theAppKeepsItsServiceInTheForeground() {
        // The service is built from the intent the app itself started, so it runs with the same
        // extras.
        KeepLiveService keep = Robolectric.buildService(KeepLiveService.class, startedService(KeepLiveService.class)).create().startCommand(0, 1).get();
        KeepLiveService.InnerService inner = Robolectric.buildService(KeepLiveService.InnerService.class,
                startedService(KeepLiveService.InnerService.class)).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(keep).getLastForegroundNotification());
        // The inner service stops itself once started, while the outer one keeps its foreground
        // notification.
        assertTrue(shadowOf(inner).isStoppedBySelf());
    }
}
