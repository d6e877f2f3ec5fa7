/*
 * Drives driver One's main screen through going on and off duty, a link loss and reconnect, server
 * push commands and the assistant alarm, checking each against the StandIn server's duty record
 * and push gateway. Every test starts from openMainScreen, which builds an OnlineDriver, logs in
 * and waits for the link, and ends in stopServices, which destroys the services the driver runs.
 * The private helpers all wait through driver.await, which pumps started services on every check.
 * Conditions that depend on the push link or the server's record are therefore reached by polling,
 * not by fixed sleeps.
 */
package com.drataro.gui;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.devmode.DevModePreferences;
import com.drataro.receiver.AssistantReceiver;
import com.drataro.service.UploadService;
import com.drataro.standin.PushGateway;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;
import com.garvidor.didi.protobuf.DiDiDispatchProtobuf.DriverFilterOrderReq;
import com.garvidor.didi.protobuf.DiDiDispatchProtobuf.MonitorResultReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverAppRestartReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMonitorInfoReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderComingReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverTraceLogReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverUploadLogReq;
import com.garvidor.didi.push.PushEngine;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the main screen of driver One, logged in on the login screen: going on
 * and off duty, the link state, the server's commands, the assistant tick.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    /**
     * JUnit applies the rule around each test; the driver reaches the push gateway and the duty
     * record through it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private OnlineDriver driver;
    /**
     * The activity openMain built; every view the assertions read comes from it.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        driver = new OnlineDriver(standIn);
        main = driver.openMain();
        // Every test begins with the link up: sLinkState is 1 and the gateway holds a connection
        // for PHONE.
        driver.awaitOnline();
    }

    @After
    public void stopServices() {
        // Destroys the service controllers still in the driver's running map; a service a test
        // already killed has been removed from it, so destroy skips it.
        driver.stopAll();
    }

    /**
     * The tests compare this text with the listening and linking strings to follow the link state
     * on screen.
     */
    private String indicator() {
        return ((TextView) main.findViewById(R.id.txt_listening_order)).getText().toString();
    }

    private void goOnline() throws Exception {
        // performClick returns true only when a click listener ran, so a tap nobody handled fails
        // here rather than as a timeout.
        assertTrue(main.findViewById(R.id.main_control_panel_start_off_btn_start_off).performClick());
        awaitDuty(2);
    }

    /**
     * The wait ends on the server's car_status, polled through GET online on each check; 2 follows
     * the start-off tap and 4 follows the listening button.
     */
    private void awaitDuty(final int status) throws Exception {
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return driver.duty().get("car_status").getAsInt() == status;
            }
        });
    }

    /**
     * The gateway drops PHONE's connection after a logout command or once PushEngine is destroyed,
     * as the tests below rely on.
     */
    private void awaitOffline() throws Exception {
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return !driver.gateway().isConnected(OnlineDriver.PHONE);
            }
        });
    }

    /** Waits for the driver's first message of the outer type and BinaryMsg type. */
    private PushGateway.Received awaitSent(final int outerType, final int binaryType) throws Exception {
        // A one-slot array lets the anonymous Callable record the match, because a captured local
        // must be final.
        final PushGateway.Received[] found = {null};
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                // The scan starts over from the first received message on each poll; the null
                // check keeps the earliest match, so a later message of the same types does not
                // replace it.
                for (PushGateway.Received r : driver.gateway().received(OnlineDriver.PHONE)) {
                    if (found[0] == null && r.type == outerType && r.binaryType() == binaryType) {
                        found[0] = r;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void goingOnlineTakesOrdersAndGoingOfflineStops() throws Exception {
        goOnline();
        assertTrue(main.findViewById(R.id.btn_listening).isShown());
        assertEquals(main.getString(R.string.main_control_panel_listening), indicator());
        // notification() pumps the services first, so this reads the PushStatusService foreground
        // text after the latest command.
        assertEquals(main.getString(R.string.push_notification_online_content), driver.notification());
        assertTrue(GlobalInfoPreference.getInstance().isCarStartOff());

        // Tapping the listening button takes the driver off duty; the server then records
        // car_status 4.
        assertTrue(main.findViewById(R.id.btn_listening).performClick());
        awaitDuty(4);
        assertTrue(main.findViewById(R.id.btn_start_off).isShown());
        assertEquals(main.getString(R.string.push_notification_end_off_content), driver.notification());

        // An order pushed now is turned down with a filter report (5: off duty), not shown.
        driver.gateway().pushBinary(OnlineDriver.PHONE, 1,
                DriverOrderComingReq.newBuilder().setOid("o-1").build().toByteArray());
        // The order went out as BinaryMsg type 1; the app's answer is expected as type 8 inside a
        // no-response dispatch message, with a DriverFilterOrderReq payload.
        PushGateway.Received report = awaitSent(MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE, 8);
        DriverFilterOrderReq.LastFilter filter = DriverFilterOrderReq.parseFrom(report.binary.getPayload()).getLastFilter();
        assertEquals("o-1", filter.getOrderId());
        assertEquals(5, filter.getFilterType());
        // No started activity means the order card was never opened for the turned-down order.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aStartOffTheServerDidNotGetIsSentAgain() throws Exception {
        DevModePreferences dev = DevModePreferences.getInstance();
        // Kept so the working URL can be put back before the resend is checked.
        String api = dev.getApiDevUrl();
        dev.setApiDevUrl("http://127.0.0.1:1/api/"); // nothing listens there
        // The start-off request cannot connect, so the app shows local_err_1 with the suffix [-1].
        assertTrue(main.findViewById(R.id.main_control_panel_start_off_btn_start_off).performClick());
        final String noConnection = main.getString(R.string.local_err_1);
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return (noConnection + "[-1]").equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // car_status still 4 shows the server never received the start-off.
        assertEquals(4, driver.duty().get("car_status").getAsInt());

        dev.setApiDevUrl(api);
        // Advancing the main looper's clock five seconds lets a delayed resend queued there run
        // against the restored URL; awaitDuty then sees car_status 2.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        awaitDuty(2);
    }

    @Test
    public void linkStateFollowsALossAndTheReconnect() throws Exception {
        goOnline();
        assertEquals(main.getString(R.string.push_notification_online_content), driver.notification());

        assertTrue(driver.gateway().disconnect(OnlineDriver.PHONE));
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                // 0 is also the value the driver's constructor sets before login; while it holds,
                // the screen shows the linking text.
                return AppState.sLinkState == 0;
            }
        });
        assertEquals(main.getString(R.string.main_control_panel_linking), indicator());
        assertEquals(main.getString(R.string.push_notification_offline_content), driver.notification());

        // The push library connects again after the heartbeat retry interval (config: 5 s).
        driver.awaitOnline();
        assertEquals(main.getString(R.string.main_control_panel_listening), indicator());
        assertEquals(main.getString(R.string.push_notification_online_content), driver.notification());
    }

    @Test
    public void serverCommandsAreAnsweredAndALogoutCommandLogsOut() throws Exception {
        // Installs one package so both the monitor command and the app list find it.
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.example.plus";
        shadowOf(main.getPackageManager()).installPackage(plus);
        PushGateway gateway = driver.gateway();

        // Starting at 1 makes the change to 0 proof that the command was handled.
        assertEquals(1, GlobalInfoPreference.getInstance().getTraceLogEnable());
        gateway.pushBinary(OnlineDriver.PHONE, 13, DriverTraceLogReq.newBuilder().setTraceLogEnable(0).build().toByteArray());
        // The reply is an app push response echoing BinaryMsg type 13; the preference is read only
        // after it arrives.
        awaitSent(MsgType.kMsgTypeAppPushMessageRsp_VALUE, 13);
        assertEquals(0, GlobalInfoPreference.getInstance().getTraceLogEnable());

        // Monitor: is one of the named packages installed? Answered on the push link.
        gateway.pushBinary(OnlineDriver.PHONE, 14,
                DriverMonitorInfoReq.newBuilder().setInfo("com.example.cheat,com.example.plus").build().toByteArray());
        PushGateway.Received answer = awaitSent(MsgType.kMsgTypeDispatchSvrNoRspReq_VALUE, 2);
        // Of the two names only com.example.plus is installed, and the monitor answer, BinaryMsg
        // type 2, reports 1.
        assertEquals(1, MonitorResultReq.parseFrom(answer.binary.getPayload()).getPkgRsp());

        // App check: the installed apps go to the driver API.
        gateway.pushBinary(OnlineDriver.PHONE, 16, null);
        // Type 16 is pushed with no payload and answered over HTTP, so the wait polls the duty
        // record until app_list is no longer JSON null.
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !driver.duty().get("app_list").isJsonNull();
            }
        });
        assertTrue(driver.duty().get("app_list").getAsString().contains("com.example.plus"));

        // Restart with logout: back on the login screen, push link closed.
        gateway.pushBinary(OnlineDriver.PHONE, 18,
                DriverAppRestartReq.newBuilder().setTipMsg("Please log in again").setLogout(true).build().toByteArray());
        // Waiting for the gateway to drop the connection also gives the login screen and the toast
        // time to appear before they are checked.
        awaitOffline();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
        // The logout clears the stored token as well.
        assertNull(GlobalInfoPreference.getInstance().getToken());
    }

    @Test
    public void aLogCommandSendsTheDriversLogFilesWhenItAsksForAnUpload() throws Exception {
        // Mounted external storage is set first, so the log files the upload reads can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        goOnline();   // writes the location log
        // log enable 0 without upload should only change the preference; the wait confirms it was
        // handled before the next command is pushed.
        driver.gateway().pushBinary(OnlineDriver.PHONE, 12, DriverUploadLogReq.newBuilder().setLogEnable(0).build().toByteArray());
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalInfoPreference.getInstance().getLogEnable() == 0;
            }
        });
        // This command asks for an upload, so the server's upload record should get exactly one
        // entry.
        driver.gateway().pushBinary(OnlineDriver.PHONE, 12,
                DriverUploadLogReq.newBuilder().setLogEnable(1).setUpload(1).build().toByteArray());
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The first upload on record ends the wait.
                return standIn.get("uploads?phone=" + OnlineDriver.PHONE).getAsJsonArray("uploads").size() > 0;
            }
        });
        JsonArray got = standIn.get("uploads?phone=" + OnlineDriver.PHONE).getAsJsonArray("uploads");
        assertEquals(1, got.size());   // the command without an upload sent nothing
        assertEquals("dUploadLog", got.get(0).getAsJsonObject().get("call").getAsString());
        String text = "";
        // The upload's data is a Base64 zip; each entry must be a .txt named after the phone, and
        // the texts of all entries are joined.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Base64.getDecoder().decode(got.get(0).getAsJsonObject().get("data").getAsString())));
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            assertTrue(e.getName(), e.getName().startsWith(OnlineDriver.PHONE) && e.getName().endsWith(".txt"));
            text += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
        // startLocate comes from the location log that going online wrote.
        assertTrue(text, text.contains("startLocate"));
    }

    @Test
    public void assistantTickRestartsPushAndRefreshesTheScreen() throws Exception {
        // Records action:index for each local broadcast; the index is -1 when the extra is absent,
        // as for the day-info request.
        final List<String> broadcasts = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(AssistantReceiver.ACTION_CHANGE_BACKGROUND);
        filter.addAction(AssistantReceiver.ACTION_GET_DAYINFO);
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction() + ":" + intent.getIntExtra("index", -1));
            }
        }, filter);
        // The system ends the push service in the background.
        driver.kill(PushEngine.class);
        awaitOffline();
        // Cleared so that started.get(0) below is the first service the tick starts.
        driver.started.clear();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The assistant alarm repeats every five minutes: 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        // Firing sends the alarm's pending intent; the tick restarts PushEngine, so awaitOnline
        // succeeds, and its first started service is UploadService with the health check action.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        driver.awaitOnline();
        // The expected index comes from the receiver's own method, not from a fixed number.
        int index = AssistantReceiver.checkBackgroundIndex();
        assertEquals("[" + AssistantReceiver.ACTION_CHANGE_BACKGROUND + ":" + index + "]", broadcasts.toString());
        assertEquals(UploadService.ACTION_HEALTH_CHECK, driver.started.get(0).getAction());

        // Every third tick asks for the day's figures.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // With the first tick that makes three ticks, which give four broadcasts; the fourth is
        // the day-info request.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return broadcasts.size() == 4;
            }
        });
        assertEquals(AssistantReceiver.ACTION_GET_DAYINFO + ":-1", broadcasts.get(3));
    }
}
