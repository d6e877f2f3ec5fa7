/*
 * Robolectric tests that build the splash screen, let the main looper run two seconds of simulated
 * time, and then read which screen the splash started. The stored login state, written by logIn
 * through the driver and global preference singletons, decides the route. Without it the splash
 * goes to login. With it, plus an agreed disclaimer for that phone, the splash goes to the main
 * screen. A splash destroyed before its wait ends must start nothing.
 */
package com.drataro.gui;

import android.content.Intent;

import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.model.DriverAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes by the stored login state once its wait is over. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The stored state a login leaves (driver 13800000001); PackageReceiverTest uses it too. */
    public static void logIn() {
        // Only the phone is filled in. The same phone goes to the global preferences so later
        // reads of the account phone find it.
        DriverAccount account = new DriverAccount();
        account.phone = "13800000001";
        DriverInfoPref.getInstance().saveDriverAccount(account);
        GlobalInfoPreference pref = GlobalInfoPreference.getInstance();
        pref.setAccountPhone(account.phone);
        pref.setToken("token");
        pref.setTicket("ticket");
    }

    private static String routeFromSplash() {
        // setup() takes the activity through create, start and resume. Idling then runs any work
        // the splash posted with a delay of up to two seconds.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing, next is null and the test fails here with a
        // NullPointerException rather than an assertion message.
        return next.getComponent().getClassName();
    }

    @Test
    public void notLoggedInGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void loggedInWithDisclaimerAgreedGoesToMain() {
        logIn();
        // The disclaimer flag is keyed by the phone read back through AppState, so this step only
        // matches the account after logIn has stored that phone.
        GlobalInfoPreference.getInstance().saveDisclaimerStatus(AppState.getAccountPhone(), true);

        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void aSplashClosedWithinItsWaitRoutesNowhere() {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        // Destroying the splash before the looper is idled is what this test checks: the pending
        // route must not fire after the screen is gone.
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
