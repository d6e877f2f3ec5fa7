/*
 * A single end-to-end test of the traffic map screen. It grants location, logs in to the main
 * screen and starts the push engine service through MainScreenJobsTest helpers, then feeds a fix
 * and opens the traffic screen from the main map button. The map is checked through its string
 * form, which lists camera position, zoom, traffic layer state and markers. The test drags the map
 * away and taps the locate button to recentre it. It then moves the clock on, feeds a second fix
 * and expects both the camera and the marker to follow. The engine is destroyed in a finally
 * block.
 */
package com.drataro.gui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drataro.R;
import com.drataro.StandIn;
import com.garvidor.didi.map.DidiMapView;
import com.garvidor.didi.push.PushEngine;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.drataro.gui.MainScreenJobsTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The traffic map opens on the position with my marker and the traffic layer, and follows the fixes. */
@RunWith(RobolectricTestRunner.class)
public class TrafficMapJobTest {

    /**
     * StandIn is a JUnit rule, so it is set up before and torn down after each test.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Expected text of the driver's own marker: the location icon at the given position with no
     * rotation. For example, me("30.593, 114.305") gives the marker string used in the first
     * assertion.
     */
    private static String me(String latLng) {
        return "Marker(LatLng(" + latLng + "), res:" + R.drawable.common_map_location_ic + ", angle 0.0)";
    }

    @Test
    public void theTrafficMapOpensOnThePositionAndItsLocateButtonBringsItBack() throws Exception {
        MainScreenJobsTest.grantLocation();
        MainActivity main = MainScreenJobsTest.loginToMain("13800000001", "drive2024");
        ServiceController<PushEngine> engine = MainScreenJobsTest.runPushEngine();
        try {
            fix(30.593, 114.305);      // Central Station
            main.findViewById(R.id.main_bt_map).performClick();
            // Turns the intent the main screen started into a running TrafficActivity.
            TrafficActivity traffic = LoginJobsTest.open(TrafficActivity.class, shadowOf(main).getNextStartedActivity());
            // Lets work posted during the screen's start run before the map's state is read.
            ShadowLooper.idleMainLooper();
            TencentMap map = ((DidiMapView) traffic.getSupportFragmentManager()
                    .findFragmentById(R.id.grid_view_traffic_mapView)).getMap();
            assertEquals("camera LatLng(30.593, 114.305) zoom 17.0, traffic on, [" + me("30.593, 114.305") + "]",
                    map.toString());

            // the driver drags the map away, then the locate button brings it back
            View mapView = map.getMapView();
            // One gesture shares the down time t. The move and up events come 50 and 100 ms later,
            // 200 px right and 300 px down from the touch point, which is enough to shift the
            // camera off the fix.
            long t = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 400, 0));
            assertTrue(map.toString(), !map.toString().startsWith("camera LatLng(30.593, 114.305)"));
            traffic.findViewById(R.id.img_map_location).performClick();
            assertTrue(map.toString(), map.toString().startsWith("camera LatLng(30.593, 114.305) zoom 17.0"));

            // the next fix the device gives (off duty, every 40 s) moves my marker, and the map follows it
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            fix(30.6049, 114.3302);
            ShadowLooper.idleMainLooper();
            assertEquals("camera LatLng(30.6049, 114.3302) zoom 17.0, traffic on, [" + me("30.6049, 114.3302") + "]",
                    map.toString());
        } finally {
            // The push engine service is destroyed even when an assertion fails, so it does not
            // carry into later tests.
            engine.destroy();
        }
    }
}
