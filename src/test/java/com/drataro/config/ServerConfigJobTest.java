/*
 * Logs in against the local test server, asks ServerConfig for its config, and waits until the
 * fetched version is loaded. It then checks each parsed field against the server's config. Finally
 * it turns developer mode off and checks that UrlHelper takes its push address from that config.
 */
package com.drataro.config;

import com.drataro.StandIn;
import com.drataro.devmode.DevModePreferences;
import com.drataro.gui.ProfileJobsTest;
import com.drataro.net.UrlHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The config of the server stand-in (stubs/server/config.json) reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigJobTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void serverConfigReachesTheAppAndPointsThePushAtTheGateway() throws Exception {
        ProfileJobsTest.login("13800000001", "drive2024");
        // The fetch runs off the main thread, so the test polls the config version through
        // StandIn.await, which gives up after ten seconds.
        ServerConfig.getInstance().getConfig();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return "1.2".equals(ServerConfig.getInstance().getConfigVersion());
            }
        });
        ServerConfig config = ServerConfig.getInstance();

        assertEquals("127.0.0.1", config.getPushIp());
        // The expected port is the one the server bound when it started, not a fixed number.
        assertEquals(standIn.server.getPushPort(), config.getPushPort());
        // Four ids and four titles, each list joined by colons in the same order.
        assertEquals("301:302:303:399", config.getCancelIds());
        assertEquals("Passenger cannot be reached:Car broke down:Passenger asked to cancel:Other", config.getCancelMsgTitles());
        assertEquals("101:102:103:199", config.getComplaintMsgIds(false));
        // The flag chooses between two separate complaint id lists.
        assertEquals("201:202:299", config.getComplaintMsgIds(true));
        assertTrue(config.isCheckIDCard());
        assertFalse(config.forceCloseMockGPS());
        assertEquals(180, config.getDefaultGoPickTime());
        assertFalse(config.isTimeError());

        // without a developer's push address the app connects where the config says
        DevModePreferences.getInstance().setDevMode(false);
        // StandIn set a developer push address before the test, so only after dev mode is off does
        // this value come from the config.
        assertEquals("127.0.0.1", UrlHelper.getPushUrl());
        assertEquals(standIn.server.getPushPort(), UrlHelper.getPushPort());
    }
}
