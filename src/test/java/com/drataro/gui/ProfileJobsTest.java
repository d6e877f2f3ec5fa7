/*
 * Robolectric tests for the settings, about, feedback, driver profile, identity check, phone
 * change, order clearing and QR code screens, run against the StandIn rule's server. Most tests
 * first log in through the real login screen with login(), then build a screen directly, click its
 * rows and check the started intent, the latest toast or dialog, the stored preferences or the
 * server's records. Before each test, static login state and open activities are cleared, and a
 * second, unverified account is added to the server. Long-running requests are waited for with
 * StandIn.await, and the private helpers read visible texts, the latest dialog and raw JSON from
 * the server.
 */
package com.drataro.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.devmode.DevelopMode;
import com.drataro.manager.LoginHelper;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.webview.WebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import com.drataro.database.OrderHelper;
import com.drataro.model.Order;
import com.garvidor.didi.util.TimeUtil;

import static com.drataro.gui.LoginJobsTest.finished;
import static com.drataro.gui.LoginJobsTest.nextStarted;
import static com.drataro.gui.LoginJobsTest.open;
import static com.drataro.gui.LoginJobsTest.type;
import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, feedback, driver profile, identity check, phone change and QR code against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static final String ONE = "13800000001";            // verified, password drive2024
    /**
     * The identity number of the account ONE; the phone change asks for it as proof.
     */
    private static final String ID_ONE = "990000198001010012";
    private static final String FIVE = "13800000005";           // added below: not verified yet
    /**
     * The identity number of the added account, typed on the identity check screen.
     */
    private static final String ID_FIVE = "990000199505050058";
    private static final String NEW = "13900000001";            // no account

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void clearCachedState() {
        // statics outlive the test's application
        AppState.resetForLogout();
        RawActivity.killAllActivity();
        // Added before every test with certification_status 0, so the identity check test starts
        // from an unverified account.
        standIn.server.addAccounts("{\"phone\":\"" + FIVE + "\",\"password\":\"five2024\",\"id_card\":\"" + ID_FIVE
                + "\",\"name\":\"Wang\",\"driver_no\":\"D0005\",\"company\":\"Sample Taxi Co.\",\"car_type\":\"Sedan\","
                + "\"certification_status\":0,\"certification_text\":\"not verified\"}");
    }

    /** Logs in on the login screen as the driver does. */
    public static void login(String phone, String pwd) throws Exception {
        // A fresh login screen for each call; the typed fields and the click go the same way a
        // driver's would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_edit, phone);
        type(login, R.id.login_pwd_edit, pwd);
        login.findViewById(R.id.login_btn).performClick();
        // The screen finishes only after the server has answered and the login state is stored.
        StandIn.await(finished(login));
        shadowOf(login).getNextStartedActivity();   // the disclaimer, not opened here
    }

    private static <T extends Activity> T screen(Class<T> type) {
        // Built without an intent, so only screens that need no extras can be opened this way.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static Dialog dialog() {
        // The most recent dialog shown anywhere in the test, possibly one from an earlier step if
        // the click opened none.
        return ShadowDialog.getLatestDialog();
    }

    /** Every text the view shows. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // Only visible TextViews add their text, but every ViewGroup's children are searched
        // whatever its own visibility; results come depth-first in layout order.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A plain request to the stand-in. */
    private JsonObject standin(String query) throws Exception {
        // A plain GET on the server's own base URL; the "\\A" delimiter makes the whole body one
        // token, so an empty body throws NoSuchElementException.
        InputStream in = new URL(standIn.server.getBaseUrl(StandInServer.STANDIN) + query).openStream();
        return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutReturnsToLogin() throws Exception {
        login(ONE, "drive2024");
        SettingsActivity settings = screen(SettingsActivity.class);
        // Parallel arrays: clicking rows[i] must start opens[i].
        int[] rows = {R.id.person_info_layout, R.id.passwd_info_layout, R.id.feedback_layout, R.id.about_layout,
                R.id.instruction_manual_layout};
        Class<?>[] opens = {DriverInfoActivity.class, ChangePasswordActivity.class, FeedbackActivity.class,
                AboutActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.contact_us_layout).performClick();
        // The contact row only shows a toast with this text, not a new screen.
        assertEquals(settings.getString(R.string.version_lite), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.logout_button).performClick();
        // Logging out needs confirming in the dialog; after the click the screen opens login,
        // finishes, and the stored password and driver name are cleared.
        dialog().findViewById(R.id.subbmit_btn).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(LoginHelper.isLogin());
        assertNull(DriverInfoPref.getInstance().getPasswd());
        assertNull(DriverInfoPref.getInstance().getDriverAccount().name);
    }

    @Test
    public void settingsRemembersTheNavigationAppChosenAmongTheServersList() throws Exception {
        login(ONE, "drive2024");
        // Fetches the server configuration, whose navigation whitelist names the package installed
        // below.
        ServerConfig.getInstance().getConfig();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ServerConfig.getInstance().getNaviWhiteList().contains("com.example.navi");
            }
        });
        // A package and a resolver entry for a geo: view intent, so the app finds one whitelisted
        // navigation app on this device.
        ResolveInfo navi = new ResolveInfo();
        navi.activityInfo = new ActivityInfo();
        navi.activityInfo.packageName = "com.example.navi";
        navi.activityInfo.name = "com.example.navi.Main";
        navi.nonLocalizedLabel = "Example Navi";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.navi";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = "com.example.navi";
        pkg.applicationInfo.nonLocalizedLabel = "Example Navi";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:q=39.94447,116.274628")), navi);

        SettingsActivity settings = screen(SettingsActivity.class);
        // The row to remember a navigation app is visible here because the installed app is on the
        // server's list.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.remember_switch_layout).getVisibility());
        settings.findViewById(R.id.remember_switch_layout).performClick();
        Dialog choice = dialog();
        ((RadioGroup) choice.findViewById(R.id.map)).getChildAt(0).performClick();
        choice.findViewById(R.id.subbmit_btn).performClick();

        assertEquals("com.example.navi", GlobalInfoPreference.getInstance().getSaveMapChoice());
        assertEquals("Example Navi", text(settings, R.id.nav_app_lable));
    }

    @Test
    public void aboutShowsTheVersionAndNineTapsOpenTheDeveloperMenuOnADebugBuild() throws Exception {
        // No login is needed for the about screen.
        AboutActivity about = screen(AboutActivity.class);
        assertEquals("1.0.0", text(about, R.id.version_txt));
        assertEquals(View.GONE, about.findViewById(R.id.layout_develop_mode).getVisibility());
        about.findViewById(R.id.service_item_layout).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // the first tap starts the count; taps within 250 ms of it are ignored
        about.findViewById(R.id.version_layout).performClick();
        // Longer than 250 ms after the first tap, so each of the nine taps below counts.
        Thread.sleep(300);
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.version_layout).performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.layout_develop_mode).getVisibility());
        about.findViewById(R.id.layout_develop_mode).performClick();
        assertEquals(DevelopMode.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        login(ONE, "drive2024");
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        // An empty text is refused on the device with a tip and never sent.
        feedback.findViewById(R.id.commit_btn).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty_tip), ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.feedback_edittext, "The map froze twice today");
        feedback.findViewById(R.id.commit_btn).performClick();
        // The feedback screen closes once the server has accepted the text.
        StandIn.await(finished(feedback));

        assertEquals("Thank you, your feedback was received", ShadowToast.getTextOfLatestToast());
        // Reads the server's stored feedback for this phone and checks the first entry.
        JsonObject kept = standin("feedback?phone=" + ONE).getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("The map froze twice today", kept.get("content").getAsString());
    }

    @Test
    public void driverProfileShowsTheAccountAndItsRowsLeadOn() throws Exception {
        login(ONE, "drive2024");
        DriverInfoActivity info = screen(DriverInfoActivity.class);
        // Searches the whole content view, so the check does not depend on which row shows which
        // value.
        List<String> shown = texts(info.findViewById(android.R.id.content));
        for (String s : new String[]{"Driver One", "D0001", "verified", ONE, "Sample Taxi Co.", "Sedan"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        ViewGroup rows = (ViewGroup) info.findViewById(R.id.item_container);
        rows.getChildAt(0).performClick();      // identity: verified, so its status page
        assertEquals(IdentityAuthFinishActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(2).performClick();      // phone: verified drivers may change it
        assertEquals(ChangePhoneNumber.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The QR code row.
        rows.getChildAt(4).performClick();
        assertEquals(MyQRCodeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void identityCheckedByTheServerIsShownAndRefreshesTheAccount() throws Exception {
        // The unverified account, so the phone row first asks for identity verification.
        login(FIVE, "five2024");
        DriverInfoActivity info = screen(DriverInfoActivity.class);
        ((ViewGroup) info.findViewById(R.id.item_container)).getChildAt(2).performClick();
        dialog().findViewById(R.id.subbmit_btn).performClick();    // not verified: asked to verify first
        IdentityAuthActivity auth = open(IdentityAuthActivity.class, shadowOf(info).getNextStartedActivity());

        type(auth, R.id.auth_name, "Wang");
        type(auth, R.id.auth_card_num, ID_FIVE);
        auth.findViewById(R.id.auth_button).performClick();
        final IdentityAuthFinishActivity done = open(IdentityAuthFinishActivity.class, nextStarted(auth));
        // Waits both for the status screen's text and for the stored account to reach authStatus
        // 2, which the code reads as verified.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return "verified".equals(text(done, R.id.auth_status))
                        && DriverInfoPref.getInstance().getDriverAccount().authStatus == 2;
            }
        });

        // The identity screen closes once it has opened the status screen.
        assertTrue(auth.isFinishing());
        assertEquals("Wang", text(done, R.id.auth_name));
        assertEquals(ID_FIVE, text(done, R.id.auth_card_num));
        // The time notice stays hidden once the identity is verified.
        assertEquals(View.GONE, done.findViewById(R.id.auth_time_notice).getVisibility());
        assertEquals("verified", DriverInfoPref.getInstance().getDriverAccount().authStatusText);
    }

    @Test
    public void phoneChangeMovesTheAccountLogsOutAndTheNewPhoneLogsIn() throws Exception {
        login(ONE, "drive2024");
        final ChangePhoneNumber change = screen(ChangePhoneNumber.class);
        type(change, R.id.new_phone_edit, NEW);
        change.findViewById(R.id.new_phone_verify_btn).performClick();
        // Waits until the server has issued a code for the new phone and the screen has shown its
        // toast.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.server.getSmsCode(NEW) != null && ShadowToast.getLatestToast() != null;
            }
        });
        type(change, R.id.new_phone_code_edit, standIn.server.getSmsCode(NEW));
        type(change, R.id.auth_card_edit, ID_ONE);
        type(change, R.id.login_pwd_edit, "drive2024");
        change.findViewById(R.id.affirm_btn).performClick();
        // The success notice comes in a dialog after the server moves the account; the wait
        // matches on its text.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView())
                        .contains(change.getString(R.string.change_phone_number_success_notice));
            }
        });
        dialog().findViewById(R.id.subbmit_btn).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertFalse(LoginHelper.isLogin());
        // The old phone no longer has a password on the server, since the account now lives under
        // the new phone.
        assertNull(standIn.server.getPassword(ONE));
        login(NEW, "drive2024");
        // Logging in on the new phone stores the token the server issued for it, and the account
        // keeps its driver name.
        assertEquals(standIn.server.getToken(NEW), GlobalInfoPreference.getInstance().getToken());
        assertEquals("Driver One", DriverInfoPref.getInstance().getDriverAccount().name);
    }

    @Test
    public void phoneChangeWithAWrongPasswordShowsTheServersReasonAndKeepsThePhone() throws Exception {
        login(ONE, "drive2024");
        ChangePhoneNumber change = screen(ChangePhoneNumber.class);
        type(change, R.id.new_phone_edit, NEW);
        // Cleared so awaitToast waits for the toast from this click rather than an older one.
        ShadowToast.reset();
        change.findViewById(R.id.new_phone_verify_btn).performClick();
        LoginJobsTest.awaitToast();     // the code is sent
        type(change, R.id.new_phone_code_edit, standIn.server.getSmsCode(NEW));
        type(change, R.id.auth_card_edit, ID_ONE);
        type(change, R.id.login_pwd_edit, "drive2023");
        type(change, R.id.new_phone_edit, "1390000");     // a phone cut short disables the change
        // The change button stays disabled while the new phone number is too short.
        assertFalse(change.findViewById(R.id.affirm_btn).isEnabled());
        type(change, R.id.new_phone_edit, NEW);
        ShadowToast.reset();
        change.findViewById(R.id.affirm_btn).performClick();
        LoginJobsTest.awaitToast();

        // The toast shows the server's reason followed by its error code in brackets.
        assertEquals("wrong password [10003]", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The server still holds the old phone's password and the driver stays logged in.
        assertEquals("drive2024", standIn.server.getPassword(ONE));
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void anotherDriverLoggingInClearsThePreviousDriversOrders() throws Exception {
        login(ONE, "drive2024");
        Order order = new Order();
        order.mOrderId = "order-of-one";
        // Dated now in seconds, as TimeUtil gives it.
        order.mStartTime = TimeUtil.currentTimeSeconds();
        OrderHelper orders = OrderHelper.getInstance(RuntimeEnvironment.getApplication());
        orders.insertStrivedOrder(order);
        // Logs ONE out in the way an expired ticket would, leaving the order in the local
        // database.
        LoginHelper.forceLogout(R.string.ticket_expired);

        login(FIVE, "five2024");
        // A different driver logging in removes the order that belonged to the previous driver.
        assertFalse(orders.hasOrder("order-of-one"));
    }

    @Test
    public void myQrCodeShowsTheImageTheServerHoldsForTheAccount() throws Exception {
        login(ONE, "drive2024");
        final MyQRCodeActivity qr = screen(MyQRCodeActivity.class);
        // The loading frame covers the image until the download ends.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.loading_frame_qr_code).getVisibility());    // until the image comes
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);    // the image loader hands out in batches
                return ((ImageView) qr.findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable;
            }
        });
        ImageView image = (ImageView) qr.findViewById(R.id.img_qr);
        assertEquals(View.GONE, qr.findViewById(R.id.loading_frame_qr_code).getVisibility());
        // The server holds a 200-pixel-wide QR image for the account.
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        QrCodePopActivity pop = screen(QrCodePopActivity.class);
        // The close button finishes the pop-up screen.
        pop.findViewById(R.id.code_img_close).performClick();
        assertTrue(pop.isFinishing());
    }
}
