package com.drataro;

import com.drataro.devmode.DevModePreferences;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.util.AppUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Test support: starts the server stand-in on free ports of this machine and points the app at it
 * through its developer-mode settings, as DevServerConfigActivity sets them, and the developer's file
 * (walle_dev.txt), which names the suggestion API.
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
        // the suggestion API is named in the developer's file on the sd card
        FileWriter w = new FileWriter(AppUtils.getPropertyPath() + "walle_dev.txt");
        w.write("sug_url=" + server.getBaseUrl(StandInServer.SUG) + "\n");
        w.close();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** A plain GET to the stand-in's own calls (path below /standin/); returns its JSON answer. */
    public JsonObject get(String path) throws Exception {
        return answer(new URL(server.getBaseUrl(StandInServer.STANDIN) + path).openStream());
    }

    /** A plain POST to the stand-in's own calls (path below /standin/), form-encoded body; returns its JSON answer. */
    public JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl(StandInServer.STANDIN) + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        return answer(c.getInputStream());
    }

    private static JsonObject answer(InputStream in) throws Exception {
        try {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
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
