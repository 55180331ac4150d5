/*
 * Drives the About screen and a news detail screen through Robolectric against the backend test
 * server. One test expects the update check to report the latest version. Another seeds a newer
 * version row and follows it through the update dialog, the update service's download and the
 * install intent, whose APK manifest must carry the new version name. The rest check that ten logo
 * taps lead to gathering and sending a diagnostics report, and that the news share dialog offers a
 * copy-link entry. Rows a test seeds are dropped in a finally block, so the other tests still find
 * the store as seeded.
 */
package com.seltaria.androidapp.mine;

import static com.seltaria.androidapp.mine.MoreMineTest.about;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltaria.androidapp.AppTestBase;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AboutAppActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import backend.BackendServer;

/** The update check and the diagnostics report from Mine > Setting > About, and the share sheet's own entries. */
public class UpdateAndDiagnosticsTest extends AppTestBase {

    /**
     * Dereferences the most recent dialog without a null check, so it only works once some dialog
     * has been shown.
     */
    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void checkForUpdateSaysCurrent() {
        AboutAppActivity about = about();
        about.findViewById(R.id.check_parent).performClick();
        // The check answers asynchronously, so the screen's texts are polled with await rather
        // than asserted once.
        assertTrue(await(() -> texts(about).contains(about.getString(R.string.current_is_latest))));
    }

    @Test
    public void aNewerVersionIsDownloadedWhereTheInstallButtonLooks() throws Exception {
        // Code 2 gives the check a newer version to offer; the row is dropped by that code in
        // finally, so the other tests still hear "current".
        BackendServer.put("versions", "version_name", "1.1", "version_code", "2", "forced_updating", "0");
        try {
            AboutAppActivity about = about();
            about.findViewById(R.id.check_parent).performClick();
            assertTrue(await(() -> find(latestDialog(), about.getString(R.string.software_update)) != null));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the update starts the download, which shows a ProgressDialog until it
            // ends.
            assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            Dialog progress = ShadowDialog.getLatestDialog();
            // The queue of started services can hold other services first, so it is drained until
            // the intent for UpdateService comes up.
            Intent download = shadowOf(app()).getNextStartedService();
            while (!UpdateService.class.getName().equals(download.getComponent().getClassName())) download = shadowOf(app()).getNextStartedService();
            // Robolectric does not run a started service by itself, so the captured intent is
            // handed to a built service and onStartCommand is called with start id 1.
            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            // The progress dialog closes when the download is done, which marks the file as
            // complete.
            assertTrue(await(() -> !progress.isShowing()));
            about.findViewById(R.id.upload_positive_btn).performClick();
            // The install intent's data URI is the path of the downloaded APK.
            Intent install = shadowOf(about).getNextStartedActivity();
            try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
                // The "\A" delimiter makes the Scanner return the whole entry as one token; a
                // plain contains check then only works because the served manifest holds
                // versionName as readable text.
                String manifest = new Scanner(apk.getInputStream(apk.getEntry("AndroidManifest.xml")), "UTF-8").useDelimiter("\\A").next();
                assertTrue(manifest.contains("versionName=\"1.1\""));
            }
        } finally {
            BackendServer.drop("versions", "version_code", "2");
        }
    }

    @Test
    public void tenTapsOnTheLogoUploadTheDiagnosticsReport() {
        AboutAppActivity about = about();
        // Each tap goes to the logo; ten in a row bring up the diagnostics dialog.
        for (int i = 0; i < 10; i++) about.findViewById(R.id.iv_logo).performClick();
        tapText(latestDialog(), about.getString(R.string.gather_message));
        // Gathering runs asynchronously, and the send option only appears once it is done.
        assertTrue(await(() -> find(latestDialog(), about.getString(R.string.send_message)) != null));
        tapText(latestDialog(), about.getString(R.string.send_message));
        assertTrue(await(() -> texts(about).contains(about.getString(R.string.diagnose_info_update_success))));
    }

    @Test
    public void theShareSheetNamesItsCopyLinkEntry() {
        signIn(USER_PHONE, USER_PASSWORD);
        TempleNewsDetailActivity news = open(TempleNewsDetailActivity.class, new Intent(app(), TempleNewsDetailActivity.class).putExtra("newsID", "3"));
        // The share button is only tapped after the web view has loaded the page.
        pageLoaded(news.findViewById(R.id.temple_news_webView));
        news.findViewById(R.id.rl_temple_news_detail_share).performClick();
        assertNotNull(find(latestDialog(), news.getString(R.string.copy_link)));
    }
}
