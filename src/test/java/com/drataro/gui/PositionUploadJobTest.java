/*
 * Tests that a driver who goes online sends its position to the push gateway once per interval
 * taken from ServerConfig, and that uploads ask for the passenger's position only during a trip.
 * OnlineDriver logs the driver in, opens the main screen and reaches the gateway; positions()
 * reads every message the gateway received for the driver's phone and decodes the coordinate ones.
 * The test moves the main looper's clock with ShadowLooper while driver.await polls for the
 * expected count, so upload timing follows the test's clock rather than wall time. The @After
 * method stops the driver's services.
 */
package com.drataro.gui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.ServerConfig;
import com.drataro.standin.PushGateway;
import com.garvidor.didi.protobuf.DiDiCollectProtobuf.CollectSvrCoordinateReq;
import com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * While online the app sends its position to the gateway once per configured interval, asking
 * for the passenger's during a trip (its own class: the location stand-in keeps the first test's
 * LocationManager).
 */
@RunWith(RobolectricTestRunner.class)
public class PositionUploadJobTest {

    @Rule
    public StandIn standIn = new StandIn();

    private OnlineDriver driver;

    @After
    public void stopServices() {
        driver.stopAll();
    }

    /**
     * Rebuilt from all received messages on each call, so the count is cumulative; only messages
     * of the collect type whose binary type is 1 are parsed as CollectSvrCoordinateReq.
     */
    private List<CollectSvrCoordinateReq> positions() throws Exception {
        List<CollectSvrCoordinateReq> list = new ArrayList<CollectSvrCoordinateReq>();
        for (PushGateway.Received r : driver.gateway().received(OnlineDriver.PHONE)) {
            if (r.type == MsgType.kMsgTypeCollectSvrNoRspReq_VALUE && r.binaryType() == 1) {
                list.add(CollectSvrCoordinateReq.parseFrom(r.binary.getPayload()));
            }
        }
        return list;
    }

    /**
     * The count must match exactly, so a wait for 2 is never satisfied once 3 uploads have
     * arrived.
     */
    private void awaitPositions(final int count) throws Exception {
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return positions().size() == count;
            }
        });
    }

    @Test
    public void positionsArriveAtTheConfiguredIntervalWhileOnline() throws Exception {
        driver = new OnlineDriver(standIn);
        MainActivity main = driver.openMain();
        driver.awaitOnline();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.42);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        // A GPS fix with known coordinates, so the later upload can be checked field by field.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Going online sends the first upload at once, before any clock advance.
        main.findViewById(R.id.main_control_panel_start_off_btn_start_off).performClick();
        awaitPositions(1);
        // The interval is in milliseconds; advancing the main looper by it triggers the next
        // upload.
        long interval = ServerConfig.getInstance().getCollectNormalInterval();
        ShadowLooper.idleMainLooper(interval, TimeUnit.MILLISECONDS);
        awaitPositions(2);
        // One millisecond short of the next upload: with an interval of 10000, the second upload
        // falls at 10000 and the third at 20000, so at 19999 the count must still be 2.
        ShadowLooper.idleMainLooper(interval - 1, TimeUnit.MILLISECONDS);
        // Real time for any background send to reach the gateway, so an early upload would show up
        // in the count.
        Thread.sleep(300);
        assertEquals(2, positions().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        awaitPositions(3);

        CollectSvrCoordinateReq last = positions().get(2);
        assertEquals(OnlineDriver.PHONE, last.getPhone());
        assertEquals(116.42, last.getLng(), 1e-9);
        assertEquals(39.91, last.getLat(), 1e-9);
        // 0 is the GPS source value for this GPS fix, and pullPeer stays false while no trip is
        // open.
        assertEquals(0, last.getGpsSource());
        assertFalse(last.getPullPeer());

        // during a trip (a QR-code order opens it) the uploads ask for the passenger's position, after it not
        standIn.post("order/qrcode", "phone=" + OnlineDriver.PHONE + "&start_name=Hotel&base_cost=12");
        Intent trip = LoginJobsTest.nextStarted(main);
        assertEquals(OrderGoPickActivity.class.getName(), trip.getComponent().getClassName());
        OrderGoPickActivity pick = Robolectric.buildActivity(OrderGoPickActivity.class, trip).setup().get();
        awaitPullPeer(true);
        pick.findViewById(R.id.btn_order_finish).performClick();
        awaitPullPeer(false);
    }

    /** Runs the clock until a new upload carries pullPeer. */
    private void awaitPullPeer(final boolean pullPeer) throws Exception {
        // Only uploads sent after this point count, so an earlier upload with the wanted flag
        // cannot end the wait.
        final int sent = positions().size();
        driver.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each poll moves the clock by 100 ms so uploads keep coming while the trip state
                // changes.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                List<CollectSvrCoordinateReq> p = positions();
                return p.size() > sent && p.get(p.size() - 1).getPullPeer() == pullPeer;
            }
        });
    }
}
