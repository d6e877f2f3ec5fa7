/*
 * Exercises the login screens against the StandIn server: plain login, wrong password, forced
 * password change, change from settings, the code check for a new device, the one-time disclaimer,
 * and a ticket made invalid by the server. Package-level helpers build and submit a LoginActivity,
 * type into fields, wait for a started screen or a toast, open a started screen from its intent,
 * and wait for a screen to finish; ForgetPwdJobTest and MainScreenJobsTest reuse them. Each wait
 * polls through StandIn.await, so the server's replies are handled before assertions.
 * clearCachedState runs before every test.
 */
package com.drataro.gui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.garvidor.didi.base.RawActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens against the server stand-in (stubs/server/accounts.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final String ONE = "13800000001";      // known device, password drive2024
    private static final String TWO = "13800000002";      // must change its password
    private static final String THREE = "13800000003";    // bound to another device

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void clearCachedState() {
        // statics outlive the test's application
        AppState.resetForLogout();
        RawActivity.killAllActivity();
    }

    /**
     * Builds a fresh screen, types both fields and clicks without waiting; callers then wait with
     * nextStarted or awaitToast.
     */
    static LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_edit, phone);
        type(login, R.id.login_pwd_edit, pwd);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another screen and returns its intent. */
    static Intent nextStarted(Activity a) throws Exception {
        // Peeking first consumes the intent only once the wait passes; getNextStartedActivity then
        // removes it, so a second call waits for another screen.
        final ShadowActivity shadow = shadowOf(a);
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return shadow.getNextStartedActivity();
    }

    /**
     * Passes on any toast; callers read the latest toast's text afterwards.
     */
    static void awaitToast() throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    /**
     * Checking the target class before building makes a wrong screen fail here with both class
     * names.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void passwordLoginLandsOnTheDisclaimerWithTheServersToken() throws Exception {
        LoginActivity login = login(ONE, "drive2024");

        assertEquals(DisclaimerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(standIn.server.getToken(ONE), GlobalInfoPreference.getInstance().getToken());
        assertEquals("Driver One", DriverInfoPref.getInstance().getDriverAccount().name);
        // A successful login also shows the success toast.
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = login(ONE, "not-my-password");
        awaitToast();

        // The server's message is shown with its errno in brackets.
        assertEquals("wrong password [10003]", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed login starts no screen and leaves the login open.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forcedPasswordChangeComesFirstThenTheLoginGoesOn() throws Exception {
        LoginActivity login = login(TWO, "start2024");
        Intent forced = nextStarted(login);
        // The forced change is marked as a first login through this extra.
        assertTrue(forced.getBooleanExtra("firstLogin", false));
        ChangePasswordActivity change = open(ChangePasswordActivity.class, forced);

        type(change, R.id.old_edit_text, "start2024");
        type(change, R.id.new_edit_text, "road2025");
        change.findViewById(R.id.change_pwd_button).performClick();
        StandIn.await(finished(change));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("road2025", standIn.server.getPassword(TWO));

        // The change screen's OK result is delivered to the login by hand; only then does the
        // login go on to the disclaimer.
        shadowOf(login).receiveResult(forced, Activity.RESULT_OK, null);
        assertEquals(DisclaimerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(standIn.server.getToken(TWO), GlobalInfoPreference.getInstance().getToken());
    }

    @Test
    public void changePasswordFromSettingsChecksTheOldOne() throws Exception {
        // Settings reads the account phone from preferences, so it is set first without a login.
        GlobalInfoPreference.getInstance().setAccountPhone(ONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.passwd_info_layout).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class, nextStarted(settings));

        // A wrong old password is refused by the server, which keeps drive2024.
        type(change, R.id.old_edit_text, "drive2023");
        type(change, R.id.new_edit_text, "road2025");
        change.findViewById(R.id.change_pwd_button).performClick();
        awaitToast();
        assertEquals("wrong old password [10003]", ShadowToast.getTextOfLatestToast());
        assertEquals("drive2024", standIn.server.getPassword(ONE));

        type(change, R.id.old_edit_text, "drive2024");
        change.findViewById(R.id.change_pwd_button).performClick();
        StandIn.await(finished(change));
        assertEquals("road2025", standIn.server.getPassword(ONE));
        // After success, the new password is saved locally as well as on the server.
        assertEquals("road2025", DriverInfoPref.getInstance().getPasswd());
    }

    @Test
    public void newDeviceIsSentToTheCodeCheckWhichLogsIn() throws Exception {
        LoginActivity login = login(THREE, "move2024");
        Intent check = nextStarted(login);
        assertEquals(THREE, check.getStringExtra("phone"));
        // A ticket is already stored when the code check opens.
        assertNotNull(GlobalInfoPreference.getInstance().getTicket());
        LoginDynamicCodeCheckActivity codeCheck = open(LoginDynamicCodeCheckActivity.class, check);

        codeCheck.findViewById(R.id.login_dynamic_code_check_verify_btn).performClick();
        awaitToast();
        assertEquals(codeCheck.getString(R.string.register_request_sms_code_success), ShadowToast.getTextOfLatestToast());
        // Types the code the server issued for THREE.
        type(codeCheck, R.id.login_dynamic_code_check_code_edit, standIn.server.getSmsCode(THREE));
        codeCheck.findViewById(R.id.login_dynamic_code_check_btn_login).performClick();

        assertEquals(DisclaimerActivity.class.getName(), nextStarted(codeCheck).getComponent().getClassName());
        assertEquals(standIn.server.getToken(THREE), GlobalInfoPreference.getInstance().getToken());
        // The code check adds this device, so the account has more than one.
        assertTrue(standIn.server.getDevices(THREE).size() > 1);
    }

    @Test
    public void disclaimerShowsOnceThenTheAppGoesToMain() throws Exception {
        // Logs in, then opens the disclaimer that the login started.
        DisclaimerActivity disclaimer = open(DisclaimerActivity.class, nextStarted(login(ONE, "drive2024")));
        disclaimer.findViewById(R.id.agree_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disclaimer.isFinishing());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Two seconds of splash time; with the disclaimer agreed, the splash goes straight to the
        // main screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidatedTicketTakesTheDriverBackToLogin() throws Exception {
        // Logs in and consumes the disclaimer intent, so only the redirect is left to find.
        nextStarted(login(ONE, "drive2024"));
        standIn.server.invalidate(ONE);

        // the earnings screen (main's menu) asks pay/flow/flow with the stored ticket
        Robolectric.buildActivity(MyAccountActivity.class).setup();
        final Application app = RuntimeEnvironment.getApplication();
        // The redirect is started from the application and not from an activity, so the
        // application's shadow is polled.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });

        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The default passed is true, so a missing extra fails this check.
        assertFalse(back.getBooleanExtra(LoginActivity.TO_MAIN_PAGE, true));
        assertEquals(app.getString(R.string.ticket_expired), ShadowToast.getTextOfLatestToast());
        // Both the saved token and the in-memory ticket are cleared.
        assertNull(GlobalInfoPreference.getInstance().getToken());
        assertNull(AppState.getTicket());
    }

    /**
     * Each poll advances the main looper one second before checking, so a finish posted with a
     * delay is reached.
     */
    static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return a.isFinishing();
            }
        };
    }
}
