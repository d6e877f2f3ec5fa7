/*
 * Drives UploadService from login through a finished order and checks what the StandIn server
 * kept, read back from its uploads listing. login returns the intent its success path starts. run
 * calls onHandleIntent on the test thread, so each upload completes or fails before run returns.
 * finishOrder presses finish on OrderDetailActivity and picks the track-upload intent out of the
 * recorded service starts. Track files sit under AppUtils.getOrderTracksPath, named phone_oid with
 * .txt or .zip. The tests cover a full trip with GPS fixes and a leftover file, a zip that cannot
 * be written, a release build with road logs off, and a multipart body whose file is gone.
 */
package com.drataro.service;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.gui.LoginActivity;
import com.drataro.gui.MainActivity;
import com.drataro.gui.OrderDetailActivity;
import com.drataro.gui.OrderGoPickActivity;
import com.drataro.model.Order;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;
import com.android.volley.AuthFailureError;
import com.drataro.model.BaseResponse;
import com.drataro.net.request.MultiPartRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload service: a finished trip's track file reaches the stand-in (the health check: UploadServiceHealthCheckTest). */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    /**
     * The account every test logs in with; it also prefixes every track file name.
     */
    private static final String PHONE = "13800000001";
    /**
     * Two track lines, each a time followed by || and then lat,lon; the tests expect this exact
     * text back.
     */
    private static final String TRACK = "2026-01-05 08:00:01.000||39.915,116.404\n2026-01-05 08:00:06.000||39.916,116.405\n";

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        AppState.resetForLogout();
        RawActivity.killAllActivity();
        // Marks external storage as mounted for code that checks its state before writing track
        // files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs in on the login screen; returns the health check its success path starts. */
    static Intent login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText(PHONE);
        ((TextView) login.findViewById(R.id.login_pwd_edit)).setText("drive2024");
        login.findViewById(R.id.login_btn).performClick();
        // Login completes asynchronously; a stored token is the sign that it succeeded.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalInfoPreference.getInstance().getToken() != null;
            }
        });
        // Removes and returns the first recorded service start; the health-check test checks its
        // action.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Runs the service on the intent (here on the test's thread instead of the service's worker). */
    static void run(Intent intent) {
        // Fails at once if a helper handed over an intent for another service.
        assertEquals(UploadService.class.getName(), intent.getComponent().getClassName());
        // create() runs the service's setup before onHandleIntent is called directly with the same
        // intent.
        Robolectric.buildService(UploadService.class, intent).create().get().onHandleIntent(intent);
    }

    private static void releaseBuild() {
        // Clearing FLAG_DEBUGGABLE on the application's info makes the app see a release build for
        // that test.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private static File trackFile(String oid, String ext) {
        // No separator is added, so getOrderTracksPath must end in one; for example oid 9002 with
        // .txt gives the name 13800000001_9002.txt.
        return new File(AppUtils.getOrderTracksPath() + PHONE + "_" + oid + ext);
    }

    private static void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** What the stand-in kept for the account (GET /standin/uploads). */
    private JsonArray uploads() throws Exception {
        InputStream in = new URL(standIn.server.getBaseUrl(StandInServer.STANDIN) + "uploads?phone=" + PHONE).openStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // The reply is a JSON object whose uploads array holds one object per stored file, with
        // fields such as call, type, file and data.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("uploads");
    }

    private void awaitUploads(final int count) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Uses at least, not exactly, so the wait also ends if more uploads arrive than
                // required.
                return uploads().size() >= count;
            }
        });
    }

    /** The single entry of an uploaded zip: name and text. */
    private static String[] unzip(JsonObject upload) throws Exception {
        // data is the Base64 of the uploaded bytes, which is a zip for compressed tracks.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(upload.get("data").getAsString())));
        String name = zip.getNextEntry().getName();
        String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        // Asserts the zip holds exactly one entry.
        assertNull(zip.getNextEntry());
        return new String[]{name, text};
    }

    /** The driver finishes the order on its detail screen; returns the upload intent that sends. */
    private static Intent finishOrder(String oid) {
        // A bare order carrying only its id is enough for the detail screen to finish it.
        Order order = new Order();
        order.mOrderId = oid;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        open.putExtra("params_go_back", false);
        open.putExtra("params_oid", oid);
        open.putExtra("params_order_info", order.toJson());
        return finishOrder(open);
    }

    private static Intent finishOrder(Intent open) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.btn_order_finish).performClick();
        assertTrue(detail.isFinishing());
        Intent upload;
        // Drains the recorded service starts until the track-upload action. Other starts are used
        // up, and null comes back if no upload started, as the release-build test expects.
        while ((upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !UploadService.ACTOIN_UPLOAD_TRACK_FILE.equals(upload.getAction())) {
            // other services the screen started
        }
        return upload;
    }

    /** The LocationManager the location stand-in keeps (the one of the first test of the class that asked). */
    private static ShadowLocationManager gps() throws Exception {
        // Reflection reaches the LocationManager inside the Tencent manager, whose shadow can then
        // feed fixes to the listener the app registered.
        Field f = TencentLocationManager.class.getDeclaredField("mLocationManager");
        f.setAccessible(true);
        return shadowOf((LocationManager) f.get(TencentLocationManager.getInstance(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void finishedTripsTrackReachesTheStandIn() throws Exception {
        login();   // the manifest's debug build collects road logs whatever the config says
        // On duty (location on), the driver is on an order the server gave them, and drives it.
        Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.main_control_panel_start_off_btn_start_off).performClick();
        // The server creates an order with these fields and returns its id; striving with PHONE
        // assigns it to this driver, and errno 0 confirms that.
        String oid = standIn.post("order", "start_name=Mall&dest_name=Harbour&base_cost=10&disable_time=0")
                .get("order_id").getAsString();
        assertEquals(0, standIn.post("order/strive", "oid=" + oid + "&phone=" + PHONE).get("errno").getAsInt());
        final OrderGoPickActivity pick = Robolectric.buildActivity(OrderGoPickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderGoPickActivity.class).putExtra("params_oid", oid)).setup().get();
        // The price is shown only once the order has loaded, so fixes sent earlier could miss the
        // trip.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return pick.findViewById(R.id.txt_order_price).isShown();
            }
        });
        String[] points = new String[3];
        // Three fixes, each 0.01 degrees further north and one minute later. points[n] is
        // seconds,lat,lon,; for n = 1 the time is 1767600060000 ms, giving 1767600060 seconds.
        for (int n = 0; n < 3; n++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.91 + n / 100.0);
            fix.setLongitude(116.40);
            fix.setTime(1767600000000L + n * 60000);
            fix.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(n + 1));   // a minute apart: past the update interval
            gps().simulateLocation(fix);
            points[n] = fix.getTime() / 1000 + "," + fix.getLatitude() + "," + fix.getLongitude() + ",";
        }
        // Delivers the queued location callbacks, so all three points are written before the trip
        // ends.
        ShadowLooper.idleMainLooper();
        File leftover = trackFile("8001", ".txt");   // from an earlier order whose upload failed
        // A track left from another order; the service should send it along once the current
        // upload succeeds.
        write(leftover, "2026-01-04 18:00:00.000||39.9,116.4\n");

        // Empties the activity record, so the next started activity read below is the one the
        // finish press starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login and main screens started
        }
        pick.findViewById(R.id.btn_order_finish).performClick();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return pick.isFinishing();
            }
        });
        // The finish press opens OrderDetailActivity; its intent is rebuilt into that screen, and
        // the upload intent it starts is run.
        run(finishOrder(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // Two uploads are expected: the current trip and the leftover.
        awaitUploads(2);

        JsonArray got = uploads();
        JsonObject first = got.get(0).getAsJsonObject();
        assertEquals("driver/log/upload", first.get("call").getAsString());
        assertEquals("road_log", first.get("type").getAsString());
        assertEquals(PHONE + "_" + oid + ".zip", first.get("file").getAsString());
        String[] entry = unzip(first);
        assertEquals(PHONE + "_" + oid + ".txt", entry[0]);
        String[] lines = entry[1].split("\n");
        assertEquals(3, lines.length);
        for (int n = 0; n < 3; n++) {
            // Each line must carry its fix in order after the ||, so a lost, repeated or reordered
            // point fails.
            assertTrue(lines[n], lines[n].contains("||" + points[n]));
        }
        // After the upload was accepted the leftover went too, and nothing is left on the phone.
        assertEquals(PHONE + "_8001.zip", got.get(1).getAsJsonObject().get("file").getAsString());
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only once both the text and zip files have been deleted from the
                // tracks folder.
                return new File(AppUtils.getOrderTracksPath()).list().length == 0;
            }
        });
    }

    @Test
    public void trackFileThatCannotBeZippedIsKeptAndSentAsItIs() throws Exception {
        login();
        File track = trackFile("9002", ".txt");
        write(track, TRACK);
        File zip = trackFile("9002", ".zip");   // a folder in the way: every zip attempt fails
        // A folder with a file in it takes the zip's path, so the zip cannot be written there.
        assertTrue(zip.mkdirs());
        write(new File(zip, "x"), "x");

        run(finishOrder("9002"));
        awaitUploads(1);

        JsonObject got = uploads().get(0).getAsJsonObject();
        assertEquals(PHONE + "_9002.txt", got.get("file").getAsString());
        // The fallback sends the raw text, so data decodes straight to TRACK with no zip layer.
        assertEquals(TRACK, new String(Base64.getDecoder().decode(got.get("data").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void releaseBuildKeepsTheTrackFileWhileTheServerTurnsRoadLogsOff() throws Exception {
        releaseBuild();
        login();
        File track = trackFile("9003", ".txt");
        write(track, TRACK);
        // Road-log upload is off in the server config, and a release build obeys it.
        assertFalse(ServerConfig.getInstance().isEnableRoadLog());   // the stand-in's config: road_log 0

        // No upload intent is sent, and the service itself refuses one.
        assertNull(finishOrder("9003"));
        // A hand-made upload intent checks that the service itself refuses while road logs are
        // off.
        run(new Intent(UploadService.ACTOIN_UPLOAD_TRACK_FILE).setClass(RuntimeEnvironment.getApplication(), UploadService.class)
                .putExtra("params_oid", "9003"));
        // The track stays on the device, so it can still be sent later.
        assertTrue(track.isFile());
        assertEquals(0, uploads().size());
    }

    @Test(expected = AuthFailureError.class)
    public void anUploadWhoseFileIsGoneFailsInsteadOfSendingATruncatedBody() throws Exception {
        // Method 1 is Volley's POST; the request is only built here, never queued.
        MultiPartRequest<BaseResponse> request = new MultiPartRequest<BaseResponse>(1,
                standIn.server.getBaseUrl(StandInServer.API) + "dUploadLog", BaseResponse.class, null);
        request.addFile("__x_log", new File(AppUtils.getOrderTracksPath() + "gone.zip"));
        // Building the body must throw rather than send a multipart body missing its file.
        request.getBody();
    }
}
