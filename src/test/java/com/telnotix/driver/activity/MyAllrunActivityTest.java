/*
 * Tests the driver's place list: a place is added through the city picker and then deleted by
 * swiping its row open. swipe feeds the list a down event, ten moves and an up event, 10 ms apart.
 * It then idles the looper so that the swipe's callbacks and animations finish.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.weight.CityPickerDialog;
import com.telnotix.refreshlistview.impl.SwipeLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyAllrunActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** A finger across the list from x0 to x1 at height y. */
    private static void swipe(ListView list, float x0, float x1, float y) {
        // All the events share t as their down time; the moves fall at t+10 to t+100 and the up at
        // t+110.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i covers i tenths of the way: with x0 200 and x1 60, x runs 186, 172 and on to
            // 60.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAPlaceThroughThePickerAndDeletesItBySwiping() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.login(app, "13705050005", "dev-13705050005");
        MyAllrunActivity activity = Robolectric.buildActivity(MyAllrunActivity.class,
                new Intent(app, MyAllrunActivity.class)).setup().get();
        View empty = activity.findViewById(R.id.rl_myallrun_empty_data);
        // A new driver has no places, so the empty view shows once the list reply is applied.
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);

        activity.rightBt.performClick();
        ((CityPickerDialog) ShadowDialog.getLatestDialog()).getTv_confirm().performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_myallrun);
        // After confirming the picker's preset choice, the list adapter reports 3, and its row is
        // the one checked below.
        TestBackend.await(() -> list.getAdapter().getCount() == 3);
        // 100 ms of looper time lets the row settle before its width and top are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SwipeLayout row = (SwipeLayout) list.findViewById(R.id.swipe);
        assertEquals("山西省-太原市-小店区", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        // Adding a place sends a refreshRun broadcast, the first one the app recorded.
        assertEquals("refreshRun", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Swipes from 20 px inside the row's right edge to x 60 at half the row's height, which
        // opens the row to show its delete button.
        swipe(list, row.getWidth() - 20, 60, row.getTop() + row.getHeight() / 2f);
        assertTrue(row.isOpen());
        row.findViewById(R.id.btn_delete).performClick();
        TestBackend.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        // After the delete, the backend's routes table holds no row for this phone.
        assertEquals(0, backend.store.table("routes").stream()
                .filter(route -> "13705050005".equals(route.getString("tel"))).count());
    }
}
