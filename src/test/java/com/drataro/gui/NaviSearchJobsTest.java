/*
 * Tests the destination search screen and the navigation screen under Robolectric, with driver
 * 13800000001 logged in, the disclaimer marked accepted and the position fixed by setPosition. The
 * search helpers are package-level statics so other tests can reuse them; searchAndPick types a
 * query, waits for the expected suggestions, picks the first and returns the result intent. The
 * navigation test registers a navigation app in the shadow package manager, waits until the server
 * config lists it, and then reads the map's state from its toString, which lists the camera and
 * the markers.
 */
package com.drataro.gui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.config.ServerConfig;
import com.drataro.model.POI;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.map.DidiMapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.drataro.gui.MainScreenJobsTest.setPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation screen on the position, its hand-off and change of destination; the destination search. */
@RunWith(RobolectricTestRunner.class)
public class NaviSearchJobsTest {

    /**
     * Package of the navigation app registered in the test; the server config's white list must
     * name it before the hand-off can be checked.
     */
    private static final String NAVI_APP = "com.example.navi";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Each test starts logged in: cached state and screens are cleared, the disclaimer is marked
     * accepted for the driver, and the login is awaited until it starts its next screen.
     */
    @Before
    public void setUp() throws Exception {
        AppState.resetForLogout();
        RawActivity.killAllActivity();
        GlobalInfoPreference.getInstance().saveDisclaimerStatus("13800000001", true);
        LoginJobsTest.nextStarted(LoginJobsTest.login("13800000001", "drive2024"));
        setPosition(30.593, 114.305);     // Central Station
    }

    /**
     * Renders each item as its name plus its fetch type, such as City Hall RECOMMAN, so one
     * comparison checks both the order and where each place came from; every item must be a POI or
     * the cast fails.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            POI poi = (POI) list.getAdapter().getItem(i);
            names.add(poi.getPoiName() + " " + poi.getFetchType());
        }
        return names;
    }

    static void awaitNames(final ListView list, final List<String> expected) throws Exception {
        // On timeout the await's AssertionError is replaced by assertEquals, so the failure shows
        // the expected and actual lists.
        try {
            StandIn.await(new Callable<Boolean>() {
                public Boolean call() {
                    return expected.equals(names(list));
                }
            });
        } catch (AssertionError timedOut) {
            assertEquals(expected, names(list));
        }
    }

    static SearchActivity openSearch(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types the query and picks the first suggestion; returns the place handed back. */
    static Intent searchAndPick(SearchActivity search, String query, List<String> expected) throws Exception {
        ((TextView) search.findViewById(R.id.search_et)).setText(query);
        ListView list = (ListView) search.findViewById(R.id.search_lv_suggest);
        awaitNames(list, expected);
        // Clicks the first row laid out, at position 0; the screen must then have set RESULT_OK.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        return shadowOf(search).getResultIntent();
    }

    @Test
    public void theSearchListsNearbyPlacesThenTheMatchesAndKeepsThePickForThatUse() throws Exception {
        // The usage is passed as an ordinal, and history is kept separately for each usage.
        Intent onBoard = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("SearchUsageCode", SearchActivity.SearchUsageCode.ON_BOARD_DEST.ordinal());
        SearchActivity search = openSearch(onBoard);
        List<String> nearby = Arrays.asList("Central Station RECOMMAN", "City Hall RECOMMAN",
                "Riverside Park RECOMMAN", "North Hospital RECOMMAN", "East Market RECOMMAN");
        // Before typing, the list shows only places near the set position, tagged RECOMMAN.
        awaitNames((ListView) search.findViewById(R.id.search_lv_suggest), nearby);

        POI picked = (POI) searchAndPick(search, "airport", Arrays.asList("Airport Terminal 1 SEARCH"))
                .getSerializableExtra("params_poi");
        assertEquals("Airport Terminal 1, Airport Expressway 30.78 114.21", picked.getPoiName() + ", "
                + picked.getPoiAddress() + " " + picked.getLatitude() + " " + picked.getLongitude());
        // Picking a place also finishes the search screen.
        assertTrue(search.isFinishing());

        // the pick is this use's history, listed before the places nearby next time; not another use's
        SearchActivity again = openSearch(onBoard);
        List<String> withHistory = new ArrayList<String>(nearby);
        // The earlier pick is listed first, tagged HISTORY, ahead of the nearby places.
        withHistory.add(0, "Airport Terminal 1 HISTORY");
        awaitNames((ListView) again.findViewById(R.id.search_lv_suggest), withHistory);
        // A copy of the same intent with another usage lists only the nearby places, without the
        // ON_BOARD_DEST history.
        SearchActivity otherUse = openSearch(new Intent(onBoard)
                .putExtra("SearchUsageCode", SearchActivity.SearchUsageCode.EMPTY_CAR_DEST.ordinal()));
        awaitNames((ListView) otherUse.findViewById(R.id.search_lv_suggest), nearby);
    }

    private static String marker(String latLng, int icon) {
        // Builds one marker in the form the map's toString prints it, so expected marker lists can
        // be compared as text.
        return "Marker(LatLng(" + latLng + "), res:" + icon + ", angle 0.0)";
    }

    @Test
    public void theNavigationScreenShowsTheTripHandsItOffAndTakesANewDestination() throws Exception {
        // a navigation app is installed, and the server's config lists it
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName naviApp = new ComponentName(NAVI_APP, NAVI_APP + ".NaviActivity");
        // Registers an activity that handles ACTION_VIEW on geo: URIs, so the app finds an
        // installed navigation app to hand off to.
        pm.addActivityIfNotPresent(naviApp);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        pm.addIntentFilterForActivity(naviApp, geo);
        // Waits for the server's config to arrive with the app on its white list before the
        // navigation screen opens.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ServerConfig.getInstance().getNaviWhiteList().contains(NAVI_APP);
            }
        });

        // as the go-pick screen opens it, for a booked order on its way to the destination
        String order = "{\"order_id\":\"o-7\",\"state\":2,\"order_timetype\":1,\"passenger_phone\":\"13900000007\","
                + "\"start_lat\":30.585,\"start_lng\":114.29,\"start_name\":\"City Hall\","
                + "\"dest_lat\":30.54,\"dest_lng\":114.36,\"dest_name\":\"University Library\"}";
        NaviMainActivity navi = Robolectric.buildActivity(NaviMainActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NaviMainActivity.class)
                .putExtra("params_oid", "o-7").putExtra("params_order_info", order)).setup().get();
        TencentMap map = ((DidiMapView) navi.getSupportFragmentManager().findFragmentById(R.id.go_pick_mapView)).getMap();
        // The markers in order are the driver's position, the pickup and the destination; the
        // position shows float-rounded values of the coordinates set in setUp.
        assertTrue(map.toString(), map.toString().endsWith("[" + marker("30.5930004, 114.3050003", R.drawable.common_map_location_ic)
                + ", " + marker("30.585, 114.29", R.drawable.icon_navi_from)
                + ", " + marker("30.54, 114.36", R.drawable.icon_navi_to) + "]"));

        // cancelling the choice of app shows the driver and the passenger; the navigation button asks again
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        // Runs the camera moves posted to the main looper before the map is read.
        ShadowLooper.idleMainLooper();
        // 30.589 is the midpoint of the driver's 30.593 and the pickup's 30.585, so the camera
        // spans the driver and the passenger.
        assertTrue(map.toString(), map.toString().startsWith("camera LatLng(30.589"));
        navi.findViewById(R.id.navi_switch).performClick();

        // the driver picks the app; navigation goes to it, and the screen shows the trip
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();
        Intent handOff = shadowOf(navi).getNextStartedActivity();
        assertEquals(naviApp, handOff.getComponent());
        // The hand-off goes to the destination of the order, 30.54, 114.36.
        assertEquals("geo:30.54,114.36", handOff.getDataString());
        assertEquals(android.view.View.VISIBLE, navi.findViewById(R.id.go_pick_navi_view).getVisibility());
        // my marker gives way to the route's span, from here to the destination
        assertTrue(map.toString(), map.toString().startsWith("camera LatLng(30.5665"));
        assertTrue(map.toString(), !map.toString().contains("res:" + R.drawable.common_map_location_ic));

        // the traffic switch (off at first) turns the layer on, and the choice is kept
        navi.findViewById(R.id.navi_traffic_switch).performClick();
        assertTrue(map.toString(), map.toString().contains("traffic on"));
        // The switch is also saved in the global preferences.
        assertTrue(GlobalInfoPreference.getInstance().isTrafficOpen());

        // a new destination found by search
        navi.findViewById(R.id.navi_change_dest).performClick();
        // Opened for a result, so the pick can be delivered back with receiveResult.
        Intent toSearch = shadowOf(navi).getNextStartedActivityForResult().intent;
        Intent place = searchAndPick(openSearch(toSearch), "hospital", Arrays.asList("North Hospital SEARCH"));
        shadowOf(navi).receiveResult(toSearch, Activity.RESULT_OK, place);
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();     // set it as the destination
        // Runs the posted work so the second dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.subbmit_btn).performClick();     // with the same app
        handOff = shadowOf(navi).getNextStartedActivity();
        // The hand-off now goes to the picked hospital, and the map's destination marker moves
        // there.
        assertEquals("geo:30.625,114.31", handOff.getDataString());
        assertTrue(map.toString(), map.toString().contains(marker("30.625, 114.31", R.drawable.icon_navi_to)));
    }
}
