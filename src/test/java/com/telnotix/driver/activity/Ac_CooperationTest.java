/*
 * Robolectric tests for the cooperation-point screen (Ac_Cooperation), the map detail it opens,
 * the TickentedActivity food tab and the raw s40034 reply, all run against one test backend
 * started per class. Each test logs in its own driver through driverAt, which also stores a
 * position the screens read from AppSettings. The tests then build the activity, wait for list
 * rows through Ac_RoadTest.loaded and read them back with Ac_RoadTest.text. One test edits the
 * shared backend.store and restores it in finally, and another holds the store's monitor to hold
 * back a reply.
 */
package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_RoadTest.loaded;
import static com.telnotix.driver.activity.Ac_RoadTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.entity.JointVO;
import com.telnotix.driver.utils.IMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class Ac_CooperationTest {
    /**
     * Shared by every test in the class and set once in start(), so any change a test makes to its
     * store is seen by later tests unless that test undoes it.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** A logged-in driver whose last known position is (lat, lon). */
    static DriverVO driverAt(String tel, double lat, double lon) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The password is derived from the phone, e.g. "13800000611" logs in with
        // "dev-13800000611".
        DriverVO driver = TestBackend.login(app, tel, "dev-" + tel);
        // Coordinates are saved as strings, e.g. 39.28 becomes "39.28", which the screens read
        // back as the driver's position.
        AppSettings.setLatitude(app, String.valueOf(lat));
        AppSettings.setlongitude(app, String.valueOf(lon));
        return driver;
    }

    @Test
    public void printPointsNearestFirstAndATappedOneOnTheMap() throws Exception {
        // This position is a short way from 大柳塔合作点 (39.2752, 110.2741 per the marker below), so
        // that point sorts first at 0.74km.
        driverAt("13800000611", 39.28, 110.28);
        Ac_Cooperation activity = Robolectric.buildActivity(Ac_Cooperation.class).setup().get();

        // Waits until the list holds exactly 4 data rows, headers not counted.
        ListView list = loaded(activity, R.id.lv_ticket, 4);
        assertEquals("大柳塔合作点", text(list, 0, R.id.tv_tick_name));
        assertEquals("0.74km", text(list, 0, R.id.tv_km));
        assertEquals("薛家湾合作点", text(list, 1, R.id.tv_tick_name));
        assertEquals("口泉合作点", text(list, 3, R.id.tv_tick_name));

        // Draws the first data row (index shifted past the headers) and clicks it, which starts
        // MapDetailActivity; the started intent is then used to build that screen.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MapDetailActivity map = Robolectric.buildActivity(MapDetailActivity.class, shown).setup().get();
        assertEquals("大柳塔合作点", ((TextView) map.findViewById(R.id.tv_tick_name)).getText().toString());
        assertEquals("0.74km", ((TextView) map.findViewById(R.id.tv_km)).getText().toString());
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        Marker marker = aMap.getMapScreenMarkers().get(0);
        assertEquals("大柳塔合作点", marker.getTitle());
        // The 1e-9 tolerance means the marker must carry the point's stored coordinates unchanged.
        assertEquals(39.2752, marker.getPosition().latitude, 1e-9);
        assertEquals(110.2741, marker.getPosition().longitude, 1e-9);
        assertEquals(15f, aMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void serviceMessagesAndFoodNearby() throws Exception {
        driverAt("13800000612", 40.03, 113.13);
        Ac_Cooperation activity = Robolectric.buildActivity(Ac_Cooperation.class).setup().get();
        loaded(activity, R.id.lv_ticket, 4);

        // Switching to the messages tab loads lv_msg, which holds 2 rows for this position.
        activity.findViewById(R.id.rbtn_tickented_msg).performClick();
        ListView messages = loaded(activity, R.id.lv_msg, 2);
        assertEquals("冬季行车提醒：山区路段夜间结冰，请减速慢行", text(messages, 0, R.id.tv_tick_name));
        assertEquals("0.48km", text(messages, 0, R.id.tv_km));

        activity.findViewById(R.id.rbtn_tickented_meishi).performClick();
        ListView food = loaded(activity, R.id.lv_food, 3);
        assertEquals("老高家刀削面", text(food, 0, R.id.tv_tick_name));
        assertEquals("司机之家快餐", text(food, 2, R.id.tv_tick_name));
    }

    @Test
    public void noServiceMessagesShowTheEmptyStateUntilSomeCome() throws Exception {
        // Messages are the points of type "6"; they are collected first and removed after the
        // loop, since removing while iterating the store's list would break the loop.
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (JSONObject point : backend.store.points) {
            if ("6".equals(point.getString("type"))) {
                messages.add(point);
            }
        }
        backend.store.points.removeAll(messages);
        try {
            driverAt("13800000613", 40.03, 113.13);
            Ac_Cooperation activity = Robolectric.buildActivity(Ac_Cooperation.class).setup().get();
            loaded(activity, R.id.lv_ticket, 4);

            activity.findViewById(R.id.rbtn_tickented_msg).performClick();

            // With no type-6 points the tab shows its empty view and hides the list.
            TestBackend.await(() -> activity.findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.lv_msg).getVisibility());

            // The messages go back in, and the round trip through the food tab makes the messages
            // tab load again, now finding 2 rows.
            backend.store.points.addAll(messages);
            activity.findViewById(R.id.rbtn_tickented_meishi).performClick();
            loaded(activity, R.id.lv_food, 3);
            activity.findViewById(R.id.rbtn_tickented_msg).performClick();
            TestBackend.await(() -> activity.findViewById(R.id.lv_msg).getVisibility() == View.VISIBLE);
            loaded(activity, R.id.lv_msg, 2);
            assertEquals(View.GONE, activity.findViewById(R.id.rl_order_empty_data).getVisibility());
        } finally {
            // Removing before adding leaves one copy of each message whether or not the body got
            // as far as re-adding them; they end up at the end of the list.
            backend.store.points.removeAll(messages);
            backend.store.points.addAll(messages);
        }
    }

    @Test
    public void partnerPointsComeNearestFirstWithTheirDistance() throws Exception {
        DriverVO driver = driverAt("13800000614", 39.6, 112.0);

        // Same coordinates as driverAt, so distances are measured from (39.6, 112.0).
        String reply = TestBackend.post(new ParamsService().s40034(driver.getTokenId(), driver.getTel(), 1, 1, 39.6, 112.0));

        List<JointVO> points = IMap.getLFromResponse(reply, JointVO.class);
        String[] names = { "平鲁合作点", "薛家湾合作点", "口泉合作点", "大柳塔合作点" };
        // Kilometres to two decimals, compared at 1e-9, so the reply must carry exactly these
        // values in ascending order.
        double[] km = { 26.81, 71.55, 106.93, 152.55 };
        assertEquals(names.length, points.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], points.get(i).getName());
            assertEquals(km[i], points.get(i).getDistance(), 1e-9);
        }
    }

    @Test
    public void yellowPagesShowTheFoodPickedBeforeThePointsArrived() throws Exception {
        driverAt("13800000615", 40.03, 113.13);
        TickentedActivity activity;
        // While this block holds the store, the backend cannot answer the request the activity
        // sends during setup.
        synchronized (backend.store) { // the points' reply waits
            activity = Robolectric.buildActivity(TickentedActivity.class).setup().get();
        }
        // Polls at most 500 times 10 ms, about 5 s, and stops once a message is queued on the main
        // looper, so the food click below happens before the points' reply is handled.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10); // until it is in
        }
        activity.findViewById(R.id.rbtn_tickented_meishi).performClick();

        // The food rows land in lv_tickent here, not lv_food as on Ac_Cooperation.
        ListView food = loaded(activity, R.id.lv_tickent, 3);
        assertEquals("老高家刀削面", text(food, 0, R.id.tv_tick_name));
    }
}
