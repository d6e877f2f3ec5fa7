package com.garvidor.didi.push;

import android.content.Intent;

import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.devmode.DevModePreferences;
import com.drataro.model.DriverAccount;
import com.drataro.standin.PushGateway;
import com.drataro.standin.StandInServer;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverUploadLogReq;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 core: the push link comes up against the gateway stand-in, carries both ways, and goes offline when cut. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    private static final String PHONE = "13900000042";
    private static final String PASSWORD = "push-secret";

    @Test
    public void linkComesUpCarriesMessagesAndGoesOfflineWhenCut() throws Exception {
        StandInServer server = StandInServer.start(0, null, 0);
        ServiceController<PushEngine> engine = null;
        try {
            server.addAccounts("{\"phone\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}");
            String token = login(server);
            PushGateway gateway = server.getGateway();

            DevModePreferences dev = DevModePreferences.getInstance();
            dev.setDevMode(true);
            dev.setPushDevIP("127.0.0.1");
            dev.setPushDevPort(String.valueOf(server.getPushPort()));
            DriverAccount account = new DriverAccount();
            account.phone = PHONE;
            account.token = token;
            DriverInfoPref.getInstance().saveDriverAccount(account);
            GlobalInfoPreference.getInstance().setAccountPhone(PHONE);
            GlobalInfoPreference.getInstance().setToken(token);

            // As the app starts it; Robolectric runs no service by itself, so the engine is built
            // from the intent PushManager sent. Its handler thread then runs startLoop.
            PushManager.getInstance().startPush(PHONE, token);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            engine = Robolectric.buildService(PushEngine.class, start).create().startCommand(0, 1);

            for (int i = 0; i < 250 && !(AppState.sLinkState == 1 && gateway.isConnected(PHONE)); i++) {
                settle();
            }
            assertEquals(1, AppState.sLinkState);
            assertTrue(gateway.isConnected(PHONE));
            for (int i = 0; i < 250 && count(gateway, MsgType.kMsgTypeUserAgentReq_VALUE, -1) == 0; i++) {
                settle();
            }
            assertEquals(1, count(gateway, MsgType.kMsgTypeUserAgentReq_VALUE, -1));

            // A push (BinaryMsg type 12: log off) reaches the app, which acknowledges it.
            assertEquals(1, GlobalInfoPreference.getInstance().getLogEnable());
            assertTrue(gateway.pushBinary(PHONE, 12, DriverUploadLogReq.newBuilder().setLogEnable(0).build().toByteArray()));
            for (int i = 0; i < 250 && count(gateway, MsgType.kMsgTypeAppPushMessageRsp_VALUE, 12) == 0; i++) {
                settle();
            }
            assertEquals(0, GlobalInfoPreference.getInstance().getLogEnable());
            assertEquals(1, count(gateway, MsgType.kMsgTypeAppPushMessageRsp_VALUE, 12));

            // Losing the link takes the app offline.
            assertTrue(gateway.disconnect(PHONE));
            for (int i = 0; i < 250 && AppState.sLinkState != 0; i++) {
                settle();
            }
            assertEquals(0, AppState.sLinkState);
            assertFalse(PushManager.isOnline());
            assertFalse(gateway.isConnected(PHONE));
        } finally {
            if (engine != null) {
                engine.destroy();
            }
            server.stop();
        }
    }

    private static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    private static int count(PushGateway gateway, int outerType, int binaryType) {
        int n = 0;
        for (PushGateway.Received r : gateway.received(PHONE)) {
            if (r.type == outerType && r.binaryType() == binaryType) {
                n++;
            }
        }
        return n;
    }

    /** Passport ticket, then driver login, over plain HTTP: the token the API issues. */
    private static String login(StandInServer server) throws Exception {
        String q = "{\"cell\":\"" + PHONE + "\",\"password\":\"" + PASSWORD + "\"}";
        JsonObject ticket = post(server.getBaseUrl(StandInServer.PASSPORT) + "passport/login/password",
                "q=" + URLEncoder.encode(q, "UTF-8"));
        JsonObject login = post(server.getBaseUrl(StandInServer.API) + "driver/login",
                "ticket=" + ticket.get("ticket").getAsString() + "&phone=" + PHONE);
        return login.getAsJsonObject("driver_info").get("token").getAsString();
    }

    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
