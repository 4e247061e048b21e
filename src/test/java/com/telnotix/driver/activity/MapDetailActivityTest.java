/*
 * Checks the map screen as other screens open it, fed with entities fetched from the test backend.
 * route asks the backend for a supply by id using the 10019 parameters, takes the first ProduceVO
 * of the reply and builds MapDetailActivity with the route-search action. It then idles the main
 * looper so the work posted during setup has run. Tests read the text fields and the markers on
 * the map, comparing marker positions to four decimal places, and one test drives the location
 * button with a shadowed GPS fix.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.utils.IMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapDetailActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestBackend.start();
    }

    private static AMap map(MapDetailActivity activity) {
        // Markers, the my-location point and the camera are all read from the AMap of the layout's
        // MapView.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static String text(MapDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the route of supply id as Ac_SupplyDetail does, with the supply of 10019. */
    private static ActivityController<MapDetailActivity> route(DriverVO driver, long id) throws Exception {
        // post sends the request and returns the raw reply, and getLFromResponse parses its list,
        // whose first entry is the requested supply.
        String reply = TestBackend.post(new ParamsService().s10019(id, driver.getTokenId(), driver.getTel()));
        ProduceVO info = IMap.getLFromResponse(reply, ProduceVO.class).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapDetailActivity.class)
                .putExtra("action", "action_route_search").putExtra("info", info);
        ActivityController<MapDetailActivity> controller = Robolectric.buildActivity(MapDetailActivity.class, intent).setup();
        // Runs what the activity posted during setup, so the map holds its markers before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void assertAt(double lat, double lon, Marker marker) {
        // A tolerance of 1e-4 degrees, about 11 metres of latitude, absorbs rounding in the
        // coordinate conversion.
        assertEquals(lat, marker.getPosition().latitude, 1e-4);
        assertEquals(lon, marker.getPosition().longitude, 1e-4);
    }

    @Test
    public void routeOfTwoSuppliesInTurn() throws Exception {
        DriverVO driver = TestBackend.login(RuntimeEnvironment.getApplication(), "13800000621", "dev-621");

        ActivityController<MapDetailActivity> first = route(driver, 1);
        MapDetailActivity activity = first.get();
        assertEquals("山西省大同市云冈区口泉煤炭集运站", text(activity, R.id.tv_mapdetails_chufadi));
        // The detail fields show the values the backend holds for supply 1 as plain text.
        assertEquals("482", text(activity, R.id.tv_mapdetails_gonglishu));
        assertEquals("6", text(activity, R.id.tv_mapdetails_checheng));
        List<Marker> ends = map(activity).getMapScreenMarkers();
        // The first screen marker is the start, with the start title, and the second is the end.
        assertEquals("起点", ends.get(0).getTitle());
        // the Baidu coordinates of the stations, converted to the map's
        assertAt(40.02046, 113.12064, ends.get(0));
        assertAt(39.91989, 119.63072, ends.get(1));
        // The first screen is destroyed before the second opens, so the second screen's markers
        // come from supply 2 alone.
        first.pause().stop().destroy();

        activity = route(driver, 2).get();
        ends = map(activity).getMapScreenMarkers();
        assertAt(39.50980, 112.28958, ends.get(0));
        assertAt(38.33021, 117.87069, ends.get(1));
    }

    @Test
    public void myLocationButtonShowsWhereTheDriverIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DriverVO driver = TestBackend.login(app, "13800000622", "dev-622");
        // Fetches a JointVO with the 40034 parameters and opens the map with action_hezuodian.
        String reply = TestBackend.post(new ParamsService().s40034(driver.getTokenId(), driver.getTel(), 1, 1, 39.3, 110.3));
        JointVO point = IMap.getLFromResponse(reply, JointVO.class).get(0);
        Intent intent = new Intent(app, MapDetailActivity.class).putExtra("action", "action_hezuodian").putExtra("jointVO", point);
        MapDetailActivity activity = Robolectric.buildActivity(MapDetailActivity.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.31);
        fix.setLongitude(110.32);
        // The last-known GPS fix is set after setup, so the location button reads it at the click
        // rather than at creation.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        activity.findViewById(R.id.img_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the click, both the my-location point and the camera target match the fix exactly,
        // within 1e-9.
        Location me = map(activity).getMyLocation();
        assertEquals(39.31, me.getLatitude(), 1e-9);
        assertEquals(110.32, me.getLongitude(), 1e-9);
        assertEquals(39.31, map(activity).getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void routeOfASupplyWhoseEndHasNoCoordinatesShowsItsPlaces() throws Exception {
        DriverVO driver = TestBackend.login(RuntimeEnvironment.getApplication(), "13800000623", "dev-623");
        // The end station of supply 3 is edited in place in the backend's store, so the next
        // request sees it without lonLat.
        JSONObject end = TestBackend.start().store.supply.byId(3).getJSONObject("endStation");
        Object lonLat = end.remove("lonLat");
        // finally puts lonLat back, so other tests see supply 3 complete.
        try {
            MapDetailActivity activity = route(driver, 3).get();
            // Without coordinates, the destination text is still province, city, county and name
            // joined with no separator, and no marker is drawn.
            assertEquals(end.getString("provinceName") + end.getString("cityName") + end.getString("countyName")
                    + end.getString("name"), text(activity, R.id.tv_mapdetails_mudidi));
            assertEquals(0, map(activity).getMapScreenMarkers().size());
        } finally {
            end.put("lonLat", lonLat);
        }
    }
}
