/*
 * Robolectric tests for the road screens Ac_Road and RoadActivity, which list road reports and
 * city weather, and a class that holds the list helpers other screen tests import. ptr finds a
 * pull-to-refresh list by id, loaded waits until its adapter holds a given number of data rows,
 * and text draws a row afresh to read one of its labels. The tests log in a fresh driver per test,
 * build the screen, wait on its lists and then check paging, the weather tab and sharing. One test
 * holds the backend store's monitor so that sharing is tried before any reply has come.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.pulltorefresh.PullToRefreshListViewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class Ac_RoadTest {
    /**
     * Started once for the class; the paging test adds road reports to its store and removes them
     * again in finally.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    static PullToRefreshListView ptr(Activity activity, int id) {
        // Cast without a check, so id must name a PullToRefreshListView.
        return (PullToRefreshListView) activity.findViewById(id);
    }

    /** Rows the list shows once its screen has loaded them. */
    static ListView loaded(final Activity activity, final int id, final int rows) throws Exception {
        // Each part is null-checked because the view or its adapter may not exist yet while the
        // wait polls; the count leaves out header rows.
        TestBackend.await(() -> ptr(activity, id) != null && ptr(activity, id).getRefreshableView().getAdapter() != null
                && ptr(activity, id).getRefreshableView().getAdapter().getCount() - ptr(activity, id).getRefreshableView().getHeaderViewsCount() == rows);
        return ptr(activity, id).getRefreshableView();
    }

    /** The text of view id in row i, as the list draws it. */
    static String text(ListView list, int i, int id) {
        // Draws a new row with no view to reuse, so the result depends only on the adapter's data,
        // not on what is on screen.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void roadReportsNewestFirstThenTheNextPageOnPullUp() throws Exception {
        List<JSONObject> older = new ArrayList<JSONObject>();
        // Eight reports dated one to eight hours before a base time; with the four already in the
        // store that makes 12, and S8 (eight hours back) is the oldest.
        for (int i = 1; i <= 8; i++) {
            JSONObject road = new JSONObject();
            road.put("name", "S" + i + "旧路况");
            road.put("describe", "畅通");
            road.put("content", "全线畅通");
            road.put("createTime", 1790000000000L - i * 3600000L);
            older.add(backend.store.roads.insert(road));
        }
        try {
            TestBackend.login(RuntimeEnvironment.getApplication(), "13800000601", "dev-601");
            Ac_Road activity = Robolectric.buildActivity(Ac_Road.class).setup().get();

            // The first page holds 10 reports, newest first.
            ListView list = loaded(activity, R.id.lv_road, 10);
            assertEquals("S24兴巴高速", text(list, 0, R.id.tv_list_item_raod));
            assertEquals("G6京藏高速", text(list, 3, R.id.tv_list_item_raod));
            PullToRefreshListView ptr = ptr(activity, R.id.lv_road);
            // Row 9 is the last of the first page, which the list must show for a pull-up to
            // start.
            list.setSelection(9);
            shadowOf(Looper.getMainLooper()).idle();
            // Drags from near the bottom to near the top of the list, which asks for the next
            // page.
            PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);

            // The second page adds the remaining 2, so the oldest, S8, becomes row 11.
            loaded(activity, R.id.lv_road, 12);
            assertEquals("S8旧路况", text(list, 11, R.id.tv_list_item_raod));
        } finally {
            // Removed whether or not the test passed, so the store holds only its own four reports
            // again.
            backend.store.roads.removeAll(older);
        }
    }

    @Test
    public void weatherTabListsTheCities() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000602", "dev-602");
        Ac_Road activity = Robolectric.buildActivity(Ac_Road.class).setup().get();
        loaded(activity, R.id.lv_road, 4);

        activity.findViewById(R.id.rbtn_weather).performClick();

        ListView list = loaded(activity, R.id.lv_weather, 6);
        assertEquals("秦皇岛市", text(list, 0, R.id.tv_list_item_diqu));
        // Temperatures are shown as bare numbers, here a low of -7 and a high of 3.
        assertEquals("-7", text(list, 0, R.id.tv_list_item_min));
        assertEquals("3", text(list, 0, R.id.tv_list_item_max));
        assertEquals("晴", text(list, 0, R.id.tv_list_item_weather));
    }

    @Test
    public void sharingTheRoadReportToWechatSaysItIsShared() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000603", "dev-603");
        Ac_Road activity = Robolectric.buildActivity(Ac_Road.class).setup().get();
        loaded(activity, R.id.lv_road, 4);

        // rightBt opens the share sheet as a popup window.
        activity.rightBt.performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.to_wechat).performClick();
        // Runs the work queued by the click so that the toast and the log entry exist before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share is checked through the first ShareSDK log entry, which starts with the
        // platform name and holds the shared text.
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("Wechat: 榆林路况/天气("));
        // Each report appears as its name followed by a bracketed text, one report per line, in
        // the list's order.
        assertTrue(shared, shared.contains("S24兴巴高速(神木段施工单车道通行)\nG55二广高速(大同至朔州段路面结冰)\nG18荣乌高速("));
    }

    @Test
    public void orphanRoadActivityOpensWithBothLists() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000604", "dev-604");
        RoadActivity activity = Robolectric.buildActivity(RoadActivity.class).setup().get();

        // RoadActivity loads both lists when it opens, not only when its tab is chosen.
        loaded(activity, R.id.lv_raod, 4);
        loaded(activity, R.id.lv_weather, 6);
        activity.findViewById(R.id.rbtn_weather).performClick();
        // The weather button swaps which container is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_raod_tianqi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_raod_lukuang).getVisibility());
    }

    @Test
    public void orphanRoadActivitySharesOnlyOnceTheReportsArrived() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000605", "dev-605");
        // Remembers the latest popup so the test can tell whether a new one was shown.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RoadActivity activity;
        // Building and clicking share while holding the store means neither list can have arrived
        // yet.
        synchronized (backend.store) { // the replies wait
            activity = Robolectric.buildActivity(RoadActivity.class).setup().get();
            activity.rightBt.performClick();
        }
        // The same popup as before means the click showed no share sheet.
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        loaded(activity, R.id.lv_raod, 4);
        loaded(activity, R.id.lv_weather, 6);
        activity.rightBt.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
