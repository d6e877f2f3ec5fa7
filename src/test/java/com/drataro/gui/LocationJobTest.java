/*
 * Checks that device location fixes reach LocateManager's cached position and the main screen's
 * address text, and that a developer-mode mock position, once set, takes precedence over later
 * fixes. Location permission is granted before login. The push engine started by the main screen
 * is then run, and it is destroyed in finally even if an assertion fails.
 */
package com.drataro.gui;

import com.drataro.R;
import com.drataro.StandIn;
import com.garvidor.didi.locate.LocateManager;
import com.garvidor.didi.push.PushEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static com.drataro.gui.MainScreenJobsTest.awaitText;
import static com.drataro.gui.MainScreenJobsTest.fix;
import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;

/** The device's fixes reach the cached position and the main screen's address; a mock position wins. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aNewFixUpdatesThePositionAndTheShownAddressUntilAMockPositionIsSet() throws Exception {
        // Granted before the main screen opens, so location is allowed from its start.
        MainScreenJobsTest.grantLocation();
        MainActivity main = MainScreenJobsTest.loginToMain("13800000001", "drive2024");
        ServiceController<PushEngine> engine = MainScreenJobsTest.runPushEngine();
        try {
            assertEquals("Address not known yet", text(main, R.id.main_txt_address));
            // The StandIn server resolves this point to the address awaited next.
            fix(30.6049, 114.3302);     // by Riverside Park
            awaitText(main, R.id.main_txt_address, "80 River Road Riverside Park");
            // The fix is cached exactly, within 1e-9.
            assertEquals(30.6049, LocateManager.getInstance().getLat(), 1e-9);
            assertEquals(114.3302, LocateManager.getInstance().getLng(false), 1e-9);

            MainScreenJobsTest.setPosition(30.5801, 114.3449);
            // A later fix near another point must not move the cached position away from the mock.
            fix(30.6251, 114.3101);
            assertEquals(30.5801, LocateManager.getInstance().getLat(), 1e-5);
            assertEquals(114.3449, LocateManager.getInstance().getLng(false), 1e-5);
            // The last known location reports the mock as well.
            assertEquals(30.5801, LocateManager.getInstance().getLastKnownLocation().getLatitude(), 1e-5);
        } finally {
            // Destroying the service in finally keeps it from running into later tests.
            engine.destroy();
        }
    }
}
