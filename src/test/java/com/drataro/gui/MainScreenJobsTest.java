/*
 * Tests the main screen after login and its side menu against the StandIn server. It covers the
 * day and month figures built from posted history and the address of a mock position. It also
 * covers new figures after a pay push and after assistant alarm ticks, each menu item's and title
 * button's target screen, and the notice shown to a driver whose identity is not checked. The
 * package-level helpers grantLocation, loginToMain, runPushEngine, setPosition, fix, text and
 * awaitText are also used by LocationJobTest and ForgetPwdJobTest. setUp clears static login state
 * and open activities before each test.
 */
package com.drataro.gui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.devmode.DevModePreferences;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMsgPayReq;
import com.garvidor.didi.push.PushEngine;
import com.garvidor.didi.webview.TencentWebViewEX;
import com.garvidor.didi.webview.WebViewActivity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after login and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private static final String ONE = "13800000001";      // identity check passed, password drive2024

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        // Static state outlives each test's application, so it is reset here.
        AppState.resetForLogout();
        RawActivity.killAllActivity();
    }

    /**
     * Grants both fine and coarse location to the application.
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logs in as a user does (the disclaimer agreed before) and opens the main screen it lands on. */
    static MainActivity loginToMain(String phone, String pwd) throws Exception {
        // Marking the disclaimer agreed for this phone makes the login land on the main screen
        // instead of the disclaimer.
        GlobalInfoPreference.getInstance().saveDisclaimerStatus(phone, true);
        LoginActivity login = LoginJobsTest.login(phone, pwd);
        return LoginJobsTest.open(MainActivity.class, LoginJobsTest.nextStarted(login));
    }

    /** Goes on with the push engine MainActivity started, as Android runs it; its link brings up the location. */
    static ServiceController<PushEngine> runPushEngine() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Takes started services one by one, skipping any that are not PushEngine, and builds the
        // first PushEngine with create and then startCommand(flags 0, startId 1).
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (PushEngine.class.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildService(PushEngine.class, i).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("push engine not started");
    }

    /**
     * The position set in developer mode (as DevMockLocationActivity sets it). Tests that need fixes
     * of the device go one to a class: the location singletons keep the first test's LocationManager.
     */
    static void setPosition(double lat, double lng) {
        DevModePreferences.getInstance().setDevelopMode(true);
        DevModePreferences.getInstance().setMockLocaton(new LatLng(lat, lng));     // turns mock on too
    }

    /** The device reports a fix (as the location provider of the phone does). */
    static void fix(double lat, double lng) {
        // Builds a GPS fix with 5 m accuracy, stamped with the current wall time and elapsed time
        // so that it is fresh, and sends it to the LocationManager's listeners.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    public static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unlike AnnounceJobsTest's awaitText, this one does not check visibility.
     */
    static void awaitText(final android.app.Activity a, final int id, final String expected) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** A plain request to the stand-in (what the driver did earlier today). */
    void history(String query) throws Exception {
        // Each post must answer exactly this JSON, compared as its string form.
        assertEquals("{\"errno\":0,\"errmsg\":\"ok\"}", standIn.post("history", query).toString());
    }

    @Test
    public void afterLoginTheMainScreenShowsTheServersFiguresAndTheAddressOfThePosition() throws Exception {
        long now = System.currentTimeMillis();
        // Worked figures: fees 23.5 (10 minutes ago) and 40 (5 minutes ago) give 2 orders and 63.5
        // for today and the month. The 99 fee is 40 days old, so it falls outside both, since no
        // month is longer than 31 days.
        history("phone=" + ONE + "&fee=23.5&time=" + (now - 600000));
        history("phone=" + ONE + "&fee=40&time=" + (now - 300000));
        history("phone=" + ONE + "&fee=99&time=" + (now - 40L * 24 * 3600 * 1000));
        // Online from 30 to 12 minutes ago: 1800000 − 720000 = 1080000 ms, which is 18 minutes or
        // 0.3 h.
        history("phone=" + ONE + "&online_from=" + (now - 1800000) + "&online_to=" + (now - 720000));
        // Set before login, so the main screen finds the mock position.
        setPosition(30.5851, 114.2902);     // by City Hall

        MainActivity main = loginToMain(ONE, "drive2024");
        awaitText(main, R.id.mainview_txt_day_order, "2");
        assertEquals("63.5", text(main, R.id.mainview_txt_day_order_income));
        assertEquals("¥63.5", text(main, R.id.main_month_income));
        awaitText(main, R.id.main_day_online_time, "Online today: 0.3 h");

        // The locate button looks up the address of the mock point.
        main.findViewById(R.id.main_bt_locate).performClick();
        awaitText(main, R.id.main_txt_address, "12 Market Street City Hall");
    }

    @Test
    public void todaysFiguresFollowAPaymentAndTheAssistantTicks() throws Exception {
        MainActivity main = loginToMain(ONE, "drive2024");
        awaitText(main, R.id.main_day_online_time, "Online today: 0 h");
        ServiceController<PushEngine> engine = runPushEngine();
        try {
            // Pushing before the gateway sees ONE connected would not reach the driver, so the
            // test waits first.
            StandIn.await(new Callable<Boolean>() {
                public Boolean call() {
                    return standIn.server.getGateway().isConnected(ONE);
                }
            });
            // an order finished and paid meanwhile: the pay push brings the new figures
            history("phone=" + ONE + "&fee=30");
            assertTrue(standIn.server.getGateway().pushBinary(ONE, 19, DriverMsgPayReq.newBuilder()
                    .setOid("o-paid").setText("The passenger paid").build().toByteArray()));
            // One order paid at 30 shows as 1 and "30.0".
            awaitText(main, R.id.mainview_txt_day_order, "1");
            assertEquals("30.0", text(main, R.id.mainview_txt_day_order_income));

            // every third tick of the assistant alarm (5 min) brings the online time
            long now = System.currentTimeMillis();
            // 720000 ms is 12 minutes, which shows as 0.2 h.
            history("phone=" + ONE + "&online_from=" + (now - 720000) + "&online_to=" + now);
            AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
            // The next scheduled alarm's operation is taken as the assistant's tick.
            PendingIntent tick = shadowOf(alarms).getNextScheduledAlarm().operation;
            // Three ticks, with the main looper drained after each so that the third tick's
            // request is made.
            for (int i = 0; i < 3; i++) {
                tick.send();
                ShadowLooper.idleMainLooper();
            }
            awaitText(main, R.id.main_day_online_time, "Online today: 0.2 h");
        } finally {
            engine.destroy();
        }
    }

    @Test
    public void eachSideMenuItemAndTitleButtonOpensItsScreen() throws Exception {
        MainActivity main = loginToMain(ONE, "drive2024");
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu_container);
        List<String> opened = new ArrayList<String>();
        // Items sit at the odd indices 1, 3, 5 and on; the six names expected below need indices 1
        // to 11.
        for (int i = 1; i < menu.getChildCount(); i += 2) {      // a divider before each item
            menu.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".gui.OrderListActivity", ".gui.MyAccountActivity", ".gui.OperationPromoActivity",
                "com.garvidor.didi.webview.WebViewActivity", ".gui.RecommendDownloadAppActivity", ".gui.SettingsActivity"),
                opened);
        // Child 7 is the fourth item, the one that opened WebViewActivity; its page is built to
        // check that the URL carries the current ticket.
        menu.getChildAt(7).performClick();
        Intent service = shadowOf(main).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, service).setup().get();
        assertEquals(standIn.server.getBaseUrl(StandInServer.API) + "driver/customerService/index?ticket="
                + AppState.getTicket(), ((TencentWebViewEX) page.findViewById(R.id.webView)).getUrl());

        main.findViewById(R.id.layout_topright).performClick();
        assertEquals(".gui.DidiMsgActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        main.findViewById(R.id.userinfo_layout).performClick();
        assertEquals(".gui.DriverInfoActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer slides in over frames: up to 60 frames of 16 ms (0.96 s), stopping early once
        // it is open.
        main.findViewById(R.id.layout_top_back).performClick();
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(Gravity.LEFT); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();     // what each drawn frame does: the drawer slides in
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("Driver One", text(main, R.id.name_text));
    }

    @Test
    public void anUncheckedDriverSeesTheBarAndTheDialogAndStaysOffDuty() throws Exception {
        // certification_status 0 marks this new account as unchecked.
        standIn.server.addAccounts("{\"phone\":\"13800000009\",\"password\":\"check2024\",\"name\":\"New One\","
                + "\"certification_status\":0,\"certification_text\":\"Identity not checked yet\"}");
        MainActivity main = loginToMain("13800000009", "check2024");
        awaitText(main, R.id.auth_describe, "Identity not checked yet");
        assertEquals(View.VISIBLE, main.findViewById(R.id.identity_auth_bar).getVisibility());
        assertEquals(main.getString(R.string.auth_dialog_content), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tvMsg)).getText().toString());
        // The driver is not allowed to go on duty.
        assertFalse(DriverInfoPref.getInstance().getAllowedStatus());

        // Tapping the bar opens the identity check.
        main.findViewById(R.id.identity_auth_bar).performClick();
        assertEquals(".gui.IdentityAuthActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }
}
