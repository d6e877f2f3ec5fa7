package com.drataro;

import com.drataro.devmode.DevModePreferences;
import com.drataro.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test support: starts the server stand-in on free ports of this machine and points the app at it
 * through its developer-mode settings, as DevServerConfigActivity sets them.
 */
public class StandIn extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        DevModePreferences dev = DevModePreferences.getInstance();
        dev.setDevMode(true);
        dev.setApiDevUrl(server.getBaseUrl(StandInServer.API));
        dev.setPassportDevUrl(server.getBaseUrl(StandInServer.PASSPORT));
        dev.setPushDevIP("127.0.0.1");
        dev.setPushDevPort(String.valueOf(server.getPushPort()));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: the app's requests are answered on the
     * network threads and delivered through the main looper. Fails after ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
