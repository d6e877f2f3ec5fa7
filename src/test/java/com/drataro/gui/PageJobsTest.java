/*
 * Robolectric tests that drive the app's screens into its web page activity and check what it
 * loads, how its web view client routes links, what its script bridge does, when a failed request
 * opens the error page, and how a splash picture from the server appears at the next start. Each
 * step clicks a view, reads the next intent started by that screen's shadow, and builds the target
 * activity from that intent, so pages are reached one hop at a time. Server replies come from the
 * StandIn rule's server, and StandIn.await polls a condition while background requests finish. The
 * private helpers find the web view, a list row or a bridge method by structure rather than by id
 * alone.
 */
package com.drataro.gui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.net.ByteArray;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.MarketChannelHelper;
import com.garvidor.didi.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, the debug error page, splash pictures. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    /**
     * The first test logs in with this account, so the disclaimer and the main screen open after
     * it.
     */
    private static final String ONE = "13800000001";      // password drive2024

    /**
     * The rule supplies standIn.server, whose base URLs build the expected addresses in api() and
     * the missing-file URL, and standIn.post, which seeds the splash pictures.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        // statics outlive the test's application
        AppState.resetForLogout();
        // Runs after the state reset; both act on statics that persist between tests run in the
        // same process.
        RawActivity.killAllActivity();
    }

    /** The android web view of a page: the X5 stand-in wraps one. */
    private static WebView webView(Activity page, int id) {
        // If the view is neither a WebView nor a ViewGroup whose first child is one, the cast
        // throws ClassCastException and the test fails at this point.
        View v = page.findViewById(id);
        return v instanceof WebView ? (WebView) v : (WebView) ((ViewGroup) v).getChildAt(0);
    }

    /** Opens the web page the screen started and checks its address and title. */
    private static WebViewActivity page(Activity from, String url, String title) {
        // Each call consumes one started intent from the shadow, so two calls on the same screen
        // check two separate starts; if the screen started nothing, the intent is null and
        // getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the page has already asked its web view to
        // load the address before getLastLoadedUrl is read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(webView(page, R.id.webView)).getLastLoadedUrl());
        assertEquals(title, text(page, R.id.titlebar_name));
        return page;
    }

    private String api(String path) {
        // The result is the API base, then the path, then "?ticket=" and the current ticket, so
        // api("default/declaration") gives "<API base>default/declaration?ticket=<ticket>"; it
        // only matches pages opened after login, once AppState holds a ticket.
        return standIn.server.getBaseUrl(StandInServer.API) + path + "?ticket=" + AppState.getTicket();
    }

    private static boolean hasText(View v, String text) {
        // A depth-first search: the view matches when it is a TextView showing exactly this text
        // (case-sensitive); otherwise each child is searched in turn.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The item of the list (e.g. the side menu) that shows the text. */
    private static View item(ViewGroup list, String text) {
        // Returns the direct child of the list whose subtree holds the text, not the TextView
        // itself, so the click lands on the whole row; when two rows share the text, the first one
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void eachWebPageOpensOnItsAddressWithItsTitle() throws Exception {
        // The same login screen serves both registration and login; page() consumes the register
        // intent, so the next intent after logging in is the disclaimer.
        final LoginActivity login = loginScreen();
        login.findViewById(R.id.login_regist_btn).performClick();
        // The URL is compared exactly, so the order of the channel and recommend parameters and
        // the value from getBdId() must match what the screen builds.
        page(login, "http://www.registration.example/register/driverRegister/signUp?channel=q890ae2WYfj4vqL0dJ9yAN9bXXL69UxG5ZD0LOi38MU"
                + "&recommend=" + MarketChannelHelper.getBdId(), "Register");

        // Logged in, the disclaimer page comes first
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText(ONE);
        ((TextView) login.findViewById(R.id.login_pwd_edit)).setText("drive2024");
        login.findViewById(R.id.login_btn).performClick();
        // Login is only done when the login screen finishes, which happens after the server's
        // answer arrives on a background request.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("Disclaimer", text(disclaimer, R.id.titlebar_name));
        // Only checks that the disclaimer loads some http(s) address, not which one.
        assertTrue(shadowOf(webView(disclaimer, R.id.disclaimer_web)).getLastLoadedUrl().startsWith("http"));
        disclaimer.findViewById(R.id.agree_button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(disclaimer).getNextStartedActivity()).setup().get();

        // Customer service, from the side menu, with its right menu to the driver's requests
        item((ViewGroup) main.findViewById(R.id.menu_container), "Customer service").performClick();
        // The side menu row is found by its label, and the expected address carries the ticket
        // that the login above stored.
        WebViewActivity service = page(main, api("driver/customerService/index"), "Customer service");
        assertEquals("My requests", text(service, R.id.titlebar_right_btn));
        // The title bar's right button opens a second page; page(service, ...) reads that start
        // from the service page's own shadow.
        service.findViewById(R.id.layout_topright).performClick();
        page(service, api("driver/customerService/myCustomer"), "My requests");

        // Settings and About are built without an intent; their expected addresses still need the
        // ticket from the login earlier in this test.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.instruction_manual_layout).performClick();
        page(settings, api("driver/profile/manual"), "User manual");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.service_item_layout).performClick();
        page(about, api("default/declaration"), "Terms of service");
    }

    /** The phone's contacts (also for MoneyJobsTest): one contact, id 7, "Wang Li", 139 1234 5678. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers only reads. URIs whose path starts with /data/phones get a one-column cursor of
         * numbers, and the single number is added only when the selection is exactly CONTACT_ID +
         * " = 7"; any other selection yields an empty cursor. Projection, arguments and sort order
         * are ignored.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                    c.addRow(new Object[]{"139 1234 5678"});
                }
                return c;
            }
            // Any other URI, such as a contact's own URI, gets the same single row with id 7 and
            // its display name, whatever the selection.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"7", "Wang Li"});
            return c;
        }

        /**
         * The write and type methods do nothing and return null or 0, so the provider cannot
         * change its one contact.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPageDialsPhoneLinksAnswersItsScriptAndShowsTheErrorPageWhenLoadingFails() throws Exception {
        // Registers Contacts under the contacts authority before the page starts, so the page's
        // contact lookups after the pick reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_regist_btn).performClick();
        // Kept so its webview_url extra can later be passed as the failing URL in onReceivedError.
        Intent opened = shadowOf(login).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView web = webView(page, R.id.webView);
        // The page's shadow records the dial, browser and pick intents that the link and script
        // calls start.
        ShadowActivity shadow = shadowOf(page);

        // A tel: link dials; a link on the page's site loads in the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // A link on the page's own site is loaded by the page itself, so the last loaded URL
        // becomes the help page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.registration.example/help");
        assertEquals("http://www.registration.example/help", shadowOf(web).getLastLoadedUrl());
        // a link to another site opens in the browser, not in the page with its script bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        // An off-site link starts an intent carrying its address, and the web view keeps the help
        // page as its last loaded URL.
        assertEquals("https://elsewhere.example/", shadow.getNextStartedActivity().getDataString());
        assertEquals("http://www.registration.example/help", shadowOf(web).getLastLoadedUrl());

        // The page's script picks a contact, which comes back to it
        Object bridge = shadowOf(web).getJavascriptInterface("jsWebView");
        call(bridge, "readPhoneContact");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers a picked contact URI ending in 7, which makes the page query Contacts for the
        // name and then the number.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The reply joins the name and the number with a comma, and the number loses its spaces,
        // "139 1234 5678" becoming "13912345678"; it returns to the page as a javascript: URL
        // calling resultBackFromJava.
        assertEquals("javascript:resultBackFromJava('Wang Li,13912345678')", shadowOf(web).getLastLoadedUrl());
        // and shares to WeChat, which this phone does not have
        call(bridge, "callWXShare", "Join us", "http://www.registration.example/", "Drive with us", "", false);
        assertEquals(page.getString(R.string.wxshare_error_tip), ShadowToast.getTextOfLatestToast());

        // A failed load shows the error picture and the packaged error page; back then leaves
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", opened.getStringExtra("webview_url"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_error).getVisibility());
        assertEquals("file:///android_asset/connect_error.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.webview_net_error), ShadowToast.getTextOfLatestToast());
        // Opening the asset proves connect_error.html is packaged; if it is missing, open throws
        // IOException and the test fails.
        page.getAssets().open("connect_error.html").close();
        page.findViewById(R.id.layout_top_back).performClick();
        assertTrue(page.isFinishing());
    }

    private static void call(Object target, String name, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones included; the first with a matching name
        // is invoked, so overloads are not told apart, and the arguments must match its parameters
        // in count and type.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // Lets invoke reach a public method even when the bridge's class itself is not
                // public.
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            }
        }
        // Errors thrown inside the invoked method reach the test wrapped in
        // InvocationTargetException; only an absent name ends up here.
        throw new AssertionError("no method " + name);
    }

    @Test
    public void aFailedRequestOpensTheErrorPageOnADebugBuildOnly() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the anonymous listener can write the status code it receives.
        final int[] status = {0};
        ResponseListener<ByteArray> listener = new ResponseListener<ByteArray>(false) {
            public void onError(int code, String msg) {
                status[0] = code;
            }

            public void onReceiveResponse(ByteArray result) {
            }
        };
        // a voice file the server does not have
        String missing = standIn.server.getBaseUrl(StandInServer.STANDIN) + "file?name=gone.wav";

        // the build is a debug build
        WalleRequestManager.getDidiBroadcast(missing, listener);
        // The error page is started from the application context, so the application's shadow is
        // polled; peek leaves the intent in place for getNextStartedActivity below.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        ErrorPageActivity page = Robolectric.buildActivity(ErrorPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The title ends with the HTTP status, here 404.
        assertEquals("出错啦-404", text(page, R.id.titlebar_name));
        // The page shows the server's own error text, passed in as data with a base URL rather
        // than as a loaded address.
        assertTrue(shadowOf(webView(page, R.id.webView_error_page)).getLastLoadDataWithBaseURL().data.contains("no file gone.wav"));

        // a release build only tells the listener
        status[0] = 0;
        // Clearing FLAG_DEBUGGABLE on the running application's info makes the same request behave
        // as on a release build.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        WalleRequestManager.getDidiBroadcast(missing, listener);
        // Waits for the listener to get 404, so the check below runs only after the request has
        // failed.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return status[0] == 404;
            }
        });
        // The debug start above was already consumed, so null here means the failed request
        // started no new activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSplashPictureTheServerOffersShowsAtTheNextStart() throws Exception {
        // Mounted external storage lets getExternalFilesDir return a directory, so the fetched
        // picture can be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Seconds, since start_time and end_time are sent in seconds.
        long now = System.currentTimeMillis() / 1000;
        // Seeds a picture that started 60 seconds ago and is therefore current; its md5 is the
        // file name the app saves it under.
        String shown = standIn.post("splash", "width=90&height=160&color=3366CC&start_time=" + (now - 60)).get("md5").getAsString();
        // Seeds a picture that ended 60 seconds ago; the check below makes sure it is never saved.
        String expired = standIn.post("splash", "width=90&height=160&end_time=" + (now - 60)).get("md5").getAsString();
        final File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Pic");
        final File picture = new File(dir, shown);

        // The first start has no picture yet and shows the version; the picture is fetched meanwhile
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_app_ver).getVisibility());
        // The picture is fetched in the background after the first start, so the wait ends once
        // the file has content.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return picture.length() > 0;
            }
        });
        // Runs main-looper tasks that were queued after the download before the expired file is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(new File(dir, expired).exists());

        // A second start finds the saved picture, hides the version text and shows the image at
        // its 90 by 160 size.
        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.txt_app_ver).getVisibility());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) next.findViewById(R.id.iv_display)).getDrawable();
        assertEquals(90, image.getBitmap().getWidth());
        assertEquals(160, image.getBitmap().getHeight());
    }
}
