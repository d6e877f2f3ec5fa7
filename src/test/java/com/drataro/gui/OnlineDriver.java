package com.drataro.gui;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.manager.OrderManager;
import com.drataro.model.OrderModel;
import com.drataro.service.PushStatusService;
import com.drataro.standin.PushGateway;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.push.PushDataHandler;
import com.garvidor.didi.push.PushEngine;
import com.garvidor.didi.push.PushManager;
import com.garvidor.didi.util.player.DDTtsPlayer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the online jobs: logs driver One in on the login screen, opens the main screen,
 * and runs the push services as Android would (Robolectric only records startService and
 * stopService): PushEngine and PushStatusService get each command; a service that stops itself or
 * is stopped is destroyed. Every started service intent is kept in `started`.
 */
class OnlineDriver {
    static final String PHONE = "13800000001";

    final StandIn standIn;
    final List<Intent> started = new ArrayList<Intent>();
    private final Map<String, ServiceController<? extends Service>> mRunning =
            new HashMap<String, ServiceController<? extends Service>>();
    private int mStartId;

    OnlineDriver(StandIn standIn) {
        this.standIn = standIn;
        // statics outlive the test's application
        AppState.resetForLogout();
        AppState.sLinkState = 0;
        PushManager.mIsOnline = false;
        RawActivity.killAllActivity();
    }

    /** Logs in with the password, then opens the main screen (which starts the push link). */
    MainActivity openMain() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText(PHONE);
        ((TextView) login.findViewById(R.id.login_pwd_edit)).setText("drive2024");
        login.findViewById(R.id.login_btn).performClick();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what the login screen started is not the main screen's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Opens the main screen online and goes on duty, with no order state an earlier test left in statics,
     * and waits until the server has the car listening.
     */
    MainActivity onDuty() throws Exception {
        OrderManager.getInstance().clearOrder();
        PushDataHandler.mLastestStriveOrderSuccessTime = 0;
        // each keeps the application it was made with (the handler starts the order card from it)
        ReflectionHelpers.setStaticField(PushDataHandler.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DDTtsPlayer.class, "sInstance", null);
        MainActivity main = openMain();
        awaitOnline();
        main.findViewById(R.id.main_control_panel_start_off_btn_start_off).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return duty().get("car_status").getAsInt() == 2;
            }
        });
        return main;
    }

    /**
     * Ends an order test: an order still counting down (it would close a later test's card), the services,
     * and this application's local receivers (the next test's application registers its own afresh).
     */
    void stopOrders() {
        OrderModel left = OrderManager.getInstance().getOrderModel();
        if (left != null) {
            left.finishGrabOrder();
            left.destroyOrderModel(false);
        }
        stopAll();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Runs the main looper and the services until the condition holds (ten seconds at most). */
    void await(final Callable<Boolean> condition) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                runServices();
                return condition.call();
            }
        });
    }

    /** Connected to the gateway and shown online. */
    void awaitOnline() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppState.sLinkState == 1 && gateway().isConnected(PHONE);
            }
        });
    }

    PushGateway gateway() {
        return standIn.server.getGateway();
    }

    /** The status text of the push notification, null when there is none. */
    String notification() {
        runServices();
        ServiceController<? extends Service> c = mRunning.get(PushStatusService.class.getName());
        Notification n = c == null ? null : shadowOf(c.get()).getLastForegroundNotification();
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** GET /standin/online: what the server keeps of the driver's duty. */
    JsonObject duty() throws Exception {
        return standIn.get("online?phone=" + PHONE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            started.add(i);
            String name = i.getComponent().getClassName();
            Class cls = name.equals(PushEngine.class.getName()) ? PushEngine.class
                    : name.equals(PushStatusService.class.getName()) ? PushStatusService.class : null;
            if (cls != null) {
                ServiceController c = mRunning.get(name);
                if (c == null) {
                    c = Robolectric.buildService(cls, i).create();
                    mRunning.put(name, c);
                } else {
                    c.withIntent(i);
                }
                c.startCommand(0, ++mStartId);
            }
        }
        for (Intent i; (i = app.getNextStoppedService()) != null; ) {
            destroy(i.getComponent().getClassName());
        }
        for (String name : new ArrayList<String>(mRunning.keySet())) {
            if (shadowOf(mRunning.get(name).get()).isStoppedBySelf()) {
                destroy(name);
            }
        }
    }

    /** Ends the service as the system may end one in the background. */
    void kill(Class<? extends Service> service) {
        destroy(service.getName());
    }

    /** Ends every running service (and with PushEngine the push loop). */
    void stopAll() {
        for (String name : new ArrayList<String>(mRunning.keySet())) {
            destroy(name);
        }
    }

    private void destroy(String name) {
        ServiceController<? extends Service> c = mRunning.remove(name);
        if (c != null) {
            c.destroy();
        }
    }
}
