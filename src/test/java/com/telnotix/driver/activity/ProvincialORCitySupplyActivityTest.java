/*
 * Walks from the supply tab's province tree into one city's supply screen, pages through it and
 * switches city with the pop-up filter, all against the shared test backend. The first test clones
 * a stored supply so the city has enough rows for a second page, and removes the clones
 * afterwards. The second test adds one untagged supply and checks two things: reused row views are
 * cleared, and a city change empties the list before the new rows arrive. Loading and reusing rows
 * go through helpers of the other supply tests.
 */
package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_RoadTest.loaded;
import static com.telnotix.driver.activity.Ac_SearchTest.recycled;
import static com.telnotix.driver.activity.Ac_SupplyDetailTest.text;
import static com.telnotix.driver.activity.Ac_SupplyTest.page;
import static com.telnotix.driver.activity.Ac_SupplyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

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

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The supply tab's "全部" page: a province, one of its cities, that city's supply page by page, the city filter. */
@RunWith(RobolectricTestRunner.class)
public class ProvincialORCitySupplyActivityTest {
    /**
     * Used by both tests to add and remove supply rows in the backend store.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    @Test
    public void browsesAProvinceThenACityPagesThroughItAndFiltersByCity() throws Exception {
        List<JSONObject> older = new ArrayList<JSONObject>();
        // Nine copies of supply 10 get fresh ids and creation times counting down from
        // 1700000000000 - 1, one millisecond apart.
        for (int i = 1; i <= 9; i++) {
            JSONObject copy = (JSONObject) backend.store.supply.byId(10).clone();
            copy.put("id", backend.store.supply.nextId());
            copy.put("createTime", 1700000000000L - i);
            // Keeping the inserted objects lets the finally block remove exactly these copies,
            // even when an assertion fails.
            older.add(backend.store.supply.insert(copy));
        }
        try {
            Ac_SupplyTest.login("13800000811");
            Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();
            // The empty-data view on the first page is the sign that the tab has finished its
            // first load.
            TestBackend.await(() -> page(tab, 0).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
            tab.findViewById(R.id.rbtn_supply_q).performClick();
            ExpandableListView cities = (ExpandableListView) page(tab, 2).findViewById(R.id.lv_city);
            // Waiting for five provinces ensures the tree adapter has its data before group and
            // child views are built.
            TestBackend.await(() -> cities.getExpandableListAdapter().getGroupCount() == 5);
            ExpandableListAdapter tree = cities.getExpandableListAdapter();
            // Views are requested from the adapter with no reused view, so the group need not be
            // on screen.
            View hebei = tree.getGroupView(3, false, null, cities);
            assertEquals("河北省", text(hebei, R.id.tv_provinceName));
            assertEquals("(14)", text(hebei, R.id.tv_count));
            hebei.findViewById(R.id.rootView).performClick();
            assertTrue(cities.isGroupExpanded(3));
            View qinhuangdao = tree.getChildView(3, 1, false, null, cities);
            // A count of 11 is one more than a first page of ten, so the city screen needs one
            // pull to show everything.
            assertEquals("(11)", text(qinhuangdao, R.id.tv_count));
            qinhuangdao.findViewById(R.id.rootView).performClick();

            Intent opened = shadowOf(tab).getNextStartedActivity();
            ProvincialORCitySupplyActivity screen = Robolectric.buildActivity(ProvincialORCitySupplyActivity.class, opened).setup().get();
            assertEquals("货源-河北省秦皇岛市", text(screen, R.id.tv_screeningsupply_sheng));
            ListView list = loaded(screen, R.id.lv_screeningsupply, 10);
            PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.lv_screeningsupply);
            // Selecting position 10 scrolls to the end of the list, so the drag below pulls for
            // the next page.
            list.setSelection(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Dragging up from the bottom loads the next page, which brings the row count to
            // eleven.
            PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);
            loaded(screen, R.id.lv_screeningsupply, 11);

            screen.findViewById(R.id.btn_shaixuan).performClick();
            // The filter button's text becomes 收起 once the pop-up is open, so it serves as the
            // wait condition.
            TestBackend.await(() -> "收起".equals(text(screen, R.id.btn_shaixuan)));
            PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView grid = (GridView) filter.getContentView().findViewById(R.id.gv_shi_ppw);
            assertEquals(3, grid.getAdapter().getCount());
            View cangzhou = grid.getAdapter().getView(2, null, grid);
            assertEquals("沧州市", text(cangzhou, R.id.btn_shi));
            cangzhou.performClick();
            // Picking a city closes the pop-up, appends that city to the title and reloads, which
            // gives two rows.
            assertFalse(filter.isShowing());
            assertEquals("货源-河北省秦皇岛市-沧州市", text(screen, R.id.tv_screeningsupply_sheng));
            loaded(screen, R.id.lv_screeningsupply, 2);
            // Passing getHeaderViewsCount() as the position skips the headers, so the view is the
            // first supply row.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals("沧州市黄骅市黄骅港煤炭港区", text(row, R.id.tv_allrun_mudidi));
            row.performClick();
            // Clicking a row opens the detail screen with the supply's id in EQ_id, here 5.
            assertEquals(5L, shadowOf(screen).getNextStartedActivity().getLongExtra("EQ_id", 0));
        } finally {
            // Removing the copies restores the province and city counts that other tests read.
            backend.store.supply.removeAll(older);
        }
    }

    @Test
    public void aRecycledRowKeepsNoRouteOrTagsOfTheRowBeforeAndAnotherCityTakesTheOldRowsOff() throws Exception {
        JSONObject copy = Ac_SearchTest.untagged();
        try {
            Ac_SupplyTest.login("13800000812");
            // The extras name the province and the city directly, bypassing the supply tab.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvincialORCitySupplyActivity.class)
                    .putExtra("directionId", 130000L).putExtra("name_sheng", "河北省").putExtra("EQ_cityId", 130900L);
            ProvincialORCitySupplyActivity screen = Robolectric.buildActivity(ProvincialORCitySupplyActivity.class, intent).setup().get();
            ListView list = loaded(screen, R.id.lv_screeningsupply, 3);
            // The view returned by Ac_SearchTest.recycled must show no start place and hide the
            // tag image, so nothing from an earlier row carries over.
            View row = recycled(list, 1, 0);
            assertEquals("", text(row, R.id.tv_allrun_chufadi));
            assertEquals(View.GONE, row.findViewById(R.id.ll_imageview1).getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the first row after the headers must be a supply row, i.e. it must
            // have a destination view.
            assertTrue(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_allrun_mudidi) != null);

            screen.findViewById(R.id.btn_shaixuan).performClick();
            TestBackend.await(() -> "收起".equals(text(screen, R.id.btn_shaixuan)));
            GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.gv_shi_ppw);
            // Holding the store's monitor across the click and the idle keeps any backend code
            // that locks the same store from answering, so the loop checks the list before the new
            // city's rows can arrive.
            synchronized (backend.store) {
                grid.getAdapter().getView(0, null, grid).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // No child may still be a supply row of the previous city.
                    assertEquals(null, list.getChildAt(i).findViewById(R.id.tv_allrun_mudidi));
                }
            }
            // Once the lock is released, the new city's single row loads.
            loaded(screen, R.id.lv_screeningsupply, 1);
        } finally {
            synchronized (backend.store) {
                // Removal runs under the same lock as the block above.
                backend.store.supply.remove(copy);
            }
        }
    }
}
