/*
 * Drives the developer menu as a user would, under Robolectric, against the local server that the
 * StandIn rule starts and puts the app on before each test. One test goes from the login screen's
 * logo to the menu, switches to the server's addresses, logs in there, then switches back to
 * release and unticks the switch. Another checks that an invalid push IP is refused. A third fakes
 * location, phone, network and sensor data through Robolectric shadows and reads them back from
 * the device info screens. Tests that turn developer mode off restore it in finally, so later
 * requests in the same JVM still go to the local server.
 */
package com.drataro.devmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.gui.LoginActivity;
import com.drataro.net.UrlHelper;
import com.drataro.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Developer menu and server switch, device info screens. */
@RunWith(RobolectricTestRunner.class)
public class DevModeJobsTest {
    // rows of xml/develop_menu
    private static final int ROW_SWITCH = 0;
    /**
     * Row 1 of the menu is not used by these tests.
     */
    private static final int ROW_SERVER = 2;
    private static final int ROW_DEVICE_INFO = 3;

    @Rule
    public StandIn standIn = new StandIn();

    private static DevelopMode openMenu() {
        return openMenu(new Intent(RuntimeEnvironment.getApplication(), DevelopMode.class));
    }

    private static DevelopMode openMenu(Intent intent) {
        // A route to any other screen fails here, before an activity is built.
        assertEquals(DevelopMode.class.getName(), intent.getComponent().getClassName());
        DevelopMode menu = Robolectric.buildActivity(DevelopMode.class, intent).setup().get();
        ShadowLooper.idleMainLooper();   // the preference list is bound on the looper
        return menu;
    }

    /** Taps a row of a list as a user does and returns the screen it starts. */
    private static Intent tapRow(Activity screen, ListView list, int row) {
        // Passes no view and uses the row as both position and id, as the list's click listener
        // receives them.
        list.performItemClick(null, row, row);
        // Robolectric hands back the next started intent and removes it from its queue, or null if
        // nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The app's config thread, which ServerConfig starts when it is first used. */
    private static Thread configThread() throws Exception {
        // Reads the private field by reflection, so renaming mThread breaks this helper.
        Field f = ServerConfig.class.getDeclaredField("mThread");
        f.setAccessible(true);
        return (Thread) f.get(ServerConfig.getInstance());
    }

    /**
     * setText skips key events but still runs the field's text watchers.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    @Test
    public void menuSwitchesTheAppToTheStandInAndBack() throws Exception {
        StandInServer server = standIn.server;
        DevModePreferences dev = DevModePreferences.getInstance();
        // The app starts on the stand-in; its own first config fetch is over before the switch to
        // release, so nothing of this test calls a release address.
        final Thread configThread = configThread();
        // The thread is captured once and polled until it ends, so no config request is still in
        // flight when release mode is turned on.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return !configThread.isAlive();
            }
        });
        dev.setDevMode(false);
        // Release mode is set, along with developer addresses other than the server's, so the
        // later asserts show the screen saved what was typed.
        dev.setApiDevUrl("http://127.0.0.1:1/old/");
        dev.setPassportDevUrl("http://127.0.0.1:1/old/");
        // The developer menu opens from the login screen's logo in debug builds.
        try {
            LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
            start.findViewById(R.id.logo_icon).performClick();
            // The menu is built from the intent the logo click started, so the test checks that
            // route too.
            DevelopMode menu = openMenu(shadowOf(start).getNextStartedActivity());

            // The switch row turns developer mode on.
            CheckBoxPreference switcher = (CheckBoxPreference) menu.findPreference(menu.getString(R.string.develop_mode_switcher_key));
            assertFalse(switcher.isChecked());
            tapRow(menu, menu.getListView(), ROW_SWITCH);
            // The server screen below still reports release, so this switch alone does not move
            // the app to the developer servers.
            assertTrue(dev.isDevelopMode());

            // The server row: type the stand-in's addresses and switch.
            Intent open = tapRow(menu, menu.getListView(), ROW_SERVER);
            // The controller is kept so the screen can be torn down later, as Android would do.
            ActivityController<DevServerConfigActivity> c = Robolectric.buildActivity(DevServerConfigActivity.class, open).setup();
            DevServerConfigActivity config = c.get();
            assertEquals("Current mode: release", text(config, R.id.current_mode));
            type(config, R.id.api_dev_url_edit, server.getBaseUrl(StandInServer.API));
            type(config, R.id.passport_dev_url_edit, server.getBaseUrl(StandInServer.PASSPORT));
            type(config, R.id.push_dev_ip_edit, "127.0.0.1");
            type(config, R.id.push_dev_port_edit, String.valueOf(server.getPushPort()));
            // The button saves the typed addresses and switches mode, as the asserts that follow
            // show.
            config.findViewById(R.id.switch_button).performClick();

            Intent login = shadowOf(config).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The switch finishes both the server screen and the menu below it.
            assertTrue(config.isFinishing());
            assertTrue(menu.isFinishing());
            c.pause().stop().destroy();   // as Android does once the screen has finished
            assertTrue(dev.isDevMode());
            // The app's address getters now return exactly the typed values.
            assertEquals(server.getBaseUrl(StandInServer.API), UrlHelper.getApiUrl());
            assertEquals(server.getBaseUrl(StandInServer.PASSPORT), UrlHelper.getPassport());
            assertEquals("127.0.0.1", UrlHelper.getPushUrl());
            assertEquals(server.getPushPort(), UrlHelper.getPushPort());

            // The login screen it opened now logs in against the stand-in.
            LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            type(loginScreen, R.id.login_phone_edit, "13800000001");
            type(loginScreen, R.id.login_pwd_edit, "drive2024");
            loginScreen.findViewById(R.id.login_btn).performClick();
            // Login completes asynchronously, so the test waits for a stored token.
            StandIn.await(new Callable<Boolean>() {
                public Boolean call() {
                    return GlobalInfoPreference.getInstance().getToken() != null;
                }
            });
            // The token must be the one the server issued for that phone, which shows the login
            // reached it.
            assertEquals(standIn.server.getToken("13800000001"), GlobalInfoPreference.getInstance().getToken());

            // And back: the same screen switches to the release servers and logs out.
            menu = openMenu();
            c = Robolectric.buildActivity(DevServerConfigActivity.class, tapRow(menu, menu.getListView(), ROW_SERVER)).setup();
            config = c.get();
            // The screen fills its fields with the saved developer addresses.
            assertEquals("Current mode: development", text(config, R.id.current_mode));
            assertEquals(server.getBaseUrl(StandInServer.API), text(config, R.id.api_dev_url_edit));
            config.findViewById(R.id.switch_button).performClick();
            c.pause().stop().destroy();
            assertFalse(dev.isDevMode());
            assertEquals("http://driver-api.example/", UrlHelper.getApiUrl());
            // Switching back also logs out, so the stored ticket is gone.
            assertNull(GlobalInfoPreference.getInstance().getTicket());

            // Unticking the switch turns developer mode off again.
            menu = openMenu();
            // Tapping the same row again unticks the switch.
            tapRow(menu, menu.getListView(), ROW_SWITCH);
            assertFalse(dev.isDevelopMode());
        } finally {
            dev.setDevMode(true);   // no late request of this JVM goes to a fixed address
            // Clears the login state this test left behind.
            AppState.resetForLogout();
        }
    }

    @Test
    public void switchRefusesAnAddressThatIsNotOne() {
        DevModePreferences.getInstance().setDevMode(false);
        try {
            DevServerConfigActivity config = Robolectric.buildActivity(DevServerConfigActivity.class).setup().get();
            // 256 is outside the 0–255 range of an IPv4 part.
            type(config, R.id.push_dev_ip_edit, "127.0.0.256");
            config.findViewById(R.id.switch_button).performClick();
            // The refusal shows a toast with the illegal_push_ip text.
            assertEquals(config.getString(R.string.illegal_push_ip), ShadowToast.getTextOfLatestToast());
            assertFalse(DevModePreferences.getInstance().isDevMode());
            // After the refusal, mode stays release and the screen stays open.
            assertFalse(config.isFinishing());
        } finally {
            DevModePreferences.getInstance().setDevMode(true);
        }
    }

    @Test
    public void deviceInfoScreensShowWhatTheHostReports() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        // A GPS provider that is on, with one simulated fix, is what the location screen lists and
        // caches.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        // Granting phone state lets the app read the device id set next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        // Adds one accelerometer to the sensors the shadow already reports.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        DevelopMode menu = openMenu();
        Intent open = tapRow(menu, menu.getListView(), ROW_DEVICE_INFO);
        DeviceInfoIndexActivity index = Robolectric.buildActivity(DeviceInfoIndexActivity.class, open).setup().get();
        ListView items = (ListView) index.findViewById(R.id.itemList);
        // Four entries: location, phone, network and sensors, tapped below as rows 0 to 3.
        assertEquals(4, items.getCount());

        Activity location = Robolectric.buildActivity(DevLocationInfoActivity.class, tapRow(index, items, 0)).setup().get();
        assertTrue(text(location, R.id.provider_list_content).contains("gps----on"));
        // the cached fix itself, not describeContents()' 0
        assertTrue(text(location, R.id.cached_location_content), text(location, R.id.cached_location_content).contains(fix.toString()));
        assertTrue(text(location, R.id.provider_detail_content), text(location, R.id.provider_detail_content).contains("gps:\n精度:ACCURACY_FINE\n"));

        Activity phone = Robolectric.buildActivity(DevMobileInfoActivity.class, tapRow(index, items, 1)).setup().get();
        assertTrue(text(phone, R.id.mobile_info).contains("型号 : " + Build.MODEL));
        assertTrue(text(phone, R.id.mobile_info).contains("IMEI : 861234567890123"));

        Activity network = Robolectric.buildActivity(DevNetworkInfoActivity.class, tapRow(index, items, 2)).setup().get();
        NetworkInfo active = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The expected state is read from the host's ConnectivityManager rather than written as a
        // literal.
        assertTrue(text(network, R.id.active_network_info).contains("状态 : " + active.getState().name()));
        // The operator value set above shows up in the network detail text.
        assertTrue(text(network, R.id.detail_info), text(network, R.id.detail_info).contains("MCC|MNC : 46000\n"));

        Activity sensors = Robolectric.buildActivity(DevSensorInfoActivity.class, tapRow(index, items, 3)).setup().get();
        // The count covers every sensor the host reports, not only the added accelerometer, and
        // both the title and the list length must match it.
        int count = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL).size();
        assertEquals("Sensors found: " + count, text(sensors, R.id.sensor_title));
        assertEquals(count, ((ListView) sensors.findViewById(R.id.sensor_list)).getCount());
    }
}
