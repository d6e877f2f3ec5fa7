/*
 * Exercises the settings screen's update check end to end under Robolectric, against the offer the
 * StandIn server makes. Each test starts logged out with the held version released. It taps the
 * update row, waits for the UpgradeInfoDialog and confirms it. The host only records service
 * starts, so downloadStarted picks the DownloadService intent out of those starts, and
 * downloadAndInstall runs that service by hand until the app starts its install activity. The
 * installed file is compared byte for byte with the APK the server holds. Other tests cover a
 * reported download error followed by a retry over a partial file, a check with nothing newer, and
 * a file the server lacks.
 */
package com.drataro.gui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.garvidor.didi.base.RawActivity;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.download.DownloadManager;
import com.garvidor.didi.util.download.DownloadParam;
import com.garvidor.didi.util.download.DownloadService;
import com.garvidor.didi.util.upgrade.UpgradeInfoDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check in settings, against the version the server stand-in holds (stubs/server/upgrade.json). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    /**
     * Account every logging-in test uses, passed to ProfileJobsTest.login.
     */
    private static final String ONE = "13800000001";
    /**
     * Relative path of the APK the server serves; every finished download is compared with these
     * exact bytes.
     */
    private static final String HELD = "stubs/server/driver-2.0.0.apk";

    /**
     * Runs the StandIn server for each test; standIn.server gives the base URLs the helpers call.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Its shadow records the services and activities the app starts, and the helpers drain that
     * record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCachedState() throws Exception {
        // Login and open screens would otherwise carry over from the previous test in the same
        // process, so each test must log in afresh.
        AppState.resetForLogout();
        RawActivity.killAllActivity();
        // the held version goes out, as a release on the server side does
        HttpURLConnection release = (HttpURLConnection) new URL(standIn.server.getBaseUrl(StandInServer.STANDIN) + "release").openConnection();
        // The POST makes the server offer the held version again, undoing the withdrawal in the
        // no-update test; the assert fails setup at once if the server refuses.
        release.setRequestMethod("POST");
        assertEquals(200, release.getResponseCode());
    }

    /** Taps "check for updates" and waits for the server's offer. */
    private static UpgradeInfoDialog offer(SettingsActivity settings) throws Exception {
        // The tap only starts an asynchronous check, so the wait continues until the latest dialog
        // is both an UpgradeInfoDialog and showing; any other dialog keeps it waiting.
        settings.findViewById(R.id.app_update_layout).performClick();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpgradeInfoDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The cast holds because the wait ended only once the latest dialog was an
        // UpgradeInfoDialog.
        return (UpgradeInfoDialog) ShadowDialog.getLatestDialog();
    }

    /** The download service's start, passing over the other services the app started before. */
    private Intent downloadStarted() {
        Intent started;
        do {
            // getNextStartedService removes each start it returns, so skipped starts are used up.
            // The loop returns null when the record runs out with no DownloadService start, and
            // the no-update test relies on that null.
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** Runs the download service the app started (the host only records the start) until the app installs. */
    private Intent downloadAndInstall() throws Exception {
        // Consumes the recorded start, so the same download is never replayed twice.
        Intent download = downloadStarted();
        // as Android runs it: onStartCommand, then onHandleIntent on the service's worker thread
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The wait ends at the first started activity of any kind, so an activity start already
        // recorded would be taken for the install.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        // peek leaves the intent queued during the wait; this call removes it and returns that
        // same intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void offeredVersionIsDownloadedToItsFileAndInstalled() throws Exception {
        ProfileJobsTest.login(ONE, "drive2024");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        UpgradeInfoDialog offer = offer(settings);
        assertEquals("New version 2.0.0", ((TextView) offer.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Faster order list and clearer navigation prompts.",
                ((TextView) offer.findViewById(R.id.msgs_et)).getText().toString());
        assertEquals("Later", ((TextView) offer.findViewById(R.id.cancel_btn)).getText().toString());

        // The submit button starts the download the offer describes.
        offer.findViewById(R.id.subbmit_btn).performClick();
        Intent install = downloadAndInstall();

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a file URI, so its path leads straight to the downloaded APK.
        File apk = new File(install.getData().getPath());
        assertEquals("driver-2.0.0.apk", apk.getName());
        // Compares the whole contents with the held APK, so a truncated or padded download fails
        // here.
        assertArrayEquals(Files.readAllBytes(new File(HELD).toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFailedDownloadShowsItsErrorAndTheNextTryDownloadsAgain() throws Exception {
        ProfileJobsTest.login(ONE, "drive2024");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        offer(settings).findViewById(R.id.subbmit_btn).performClick();
        // Runs the main-thread work the click posted, so the service start is recorded before
        // downloadStarted reads it.
        ShadowLooper.idleMainLooper();
        // This first download is never run; the test reports its failure itself.
        Intent first = downloadStarted();

        // the service's report of a failed read
        Intent failed = new Intent(DownloadService.DOWNLOAD_PROGRESS_ACTION);
        failed.putExtra(DownloadService.KEY_MSG_TYPE, DownloadService.VAL_MSG_TASK_ERR);
        // The error is keyed by the download URL, taken from the started intent's DownloadParam so
        // it matches the app's own download.
        String url = ((DownloadParam) first.getSerializableExtra(DownloadService.DOWN_PARAM)).getUrl();
        failed.putExtra(DownloadService.KEY_DOWN_URL, url);
        // A local broadcast, as the app's receiver expects from the service.
        LocalBroadcastManager.getInstance(app).sendBroadcast(failed);
        ShadowLooper.idleMainLooper();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(settings.getString(R.string.txt_upgrade_error_download_apk_error),
                ((TextView) error.findViewById(R.id.tvMsg)).getText().toString());
        // Confirming the error dialog closes it, so the next offer comes from a fresh check.
        error.findViewById(R.id.subbmit_btn).performClick();

        // the failed try left a part; the server ignores the range and answers with the whole file
        File part = new File(AppUtils.getUpgradePath(), "driver-2.0.0.apk.tmp");
        // The upgrade folder may not exist yet in a fresh test, so it is created before the part
        // is written.
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), new byte[]{1, 2, 3});
        // Records the three-byte part against the URL, as the service keeps a part for a download.
        // The server then answers with the whole file. The final compare with HELD therefore fails
        // if those 3 bytes are kept ahead of the full body.
        DownloadService.LocalPrefHelper.getInstance(app).putString(url, part.getPath());
        offer(settings).findViewById(R.id.subbmit_btn).performClick();
        ShadowLooper.idleMainLooper();
        File apk = new File(downloadAndInstall().getData().getPath());
        assertEquals("driver-2.0.0.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(new File(HELD).toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void withNothingNewerTheCheckSaysNoUpdateIsNeeded() throws Exception {
        // openStream sends the GET, and close discards the reply; off=1 withdraws the offer, so
        // the check finds nothing newer.
        new URL(standIn.server.getBaseUrl(StandInServer.STANDIN) + "release?off=1").openStream().close();
        ProfileJobsTest.login(ONE, "drive2024");
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.app_update_layout).performClick();
        // The wait matches the message text, not just any showing dialog, because the no-update
        // answer also comes asynchronously.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvMsg) != null
                        && settings.getString(R.string.update_no_need).equals(((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
            }
        });
        // null means no DownloadService start was recorded at all.
        assertNull(downloadStarted());
    }

    @Test
    public void aFileTheServerDoesNotHaveEndsInAnErrorNotInAnEmptyFile() throws Exception {
        // A one-element array lets the anonymous listener record which callback ended the task; it
        // stays null until one does.
        final String[] ended = {null};
        DownloadManager downloads = DownloadManager.getInStance(app);
        downloads.setDownloadListener(new DownloadManager.DownloadListener() {
            public void onProgressUpdate(String url, long total, long progress) {
            }

            public void onStop(String url) {
                ended[0] = "stop";
            }

            public void onComplete(String url) {
                ended[0] = "complete";
            }

            public void onError(String url, String err) {
                ended[0] = "error";
            }

            public void onDelete(String url) {
                ended[0] = "delete";
            }
        });
        // A version the server does not hold, so the request fails.
        downloads.addTask(standIn.server.getBaseUrl(StandInServer.STANDIN) + "upgrade/driver-9.9.9.apk", AppUtils.getUpgradePath());
        // addTask only records a service start; replaying it here runs the download.
        Robolectric.buildService(DownloadService.class, downloadStarted()).create().startCommand(0, 1);
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ended[0] != null;
            }
        });

        assertEquals("error", ended[0]);
        // The failed task must leave no empty file under the final name, where an install could
        // pick it up.
        assertFalse(new File(AppUtils.getUpgradePath(), "driver-9.9.9.apk").exists());
    }
}
