/*
 * Robolectric tests for Ac_Search, which searches supply by place name when started plainly and a
 * driver's shippers' supply by phone when started with type 1. Place searches run on the
 * keyboard's search action, while phone searches run after text is typed and looper time passes.
 * Some tests add copies of supply 5 to the shared store so results reach a second page, and remove
 * them in finally. recycled binds one row into another's view to check that reused rows are fully
 * reset, and is also used by Ac_OrderTest.
 */
package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_RoadTest.loaded;
import static com.telnotix.driver.activity.Ac_RoadTest.ptr;
import static com.telnotix.driver.activity.Ac_RoadTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.pulltorefresh.PullToRefreshListViewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Searching supply by place name (from the "全部" page) and shipper supply by phone (from "熟货主", type 1). */
@RunWith(RobolectricTestRunner.class)
public class Ac_SearchTest {
    /**
     * Started once for the class; tests that add supply to its store remove it again before they
     * end.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** Adds n copies of supply 5 (shipper 13991236620, from 大柳塔 to 黄骅港), so searches run to a second page. */
    private static List<JSONObject> copies(int n) {
        List<JSONObject> added = new ArrayList<JSONObject>();
        for (int i = 0; i < n; i++) {
            // Removing the id lets the store give each copy a new one on insert.
            JSONObject copy = (JSONObject) backend.store.supply.byId(5).clone();
            copy.remove("id");
            added.add(backend.store.supply.insert(copy));
        }
        return added;
    }

    /** Scrolls the result list to its end and pulls up for the next page. */
    private static void pullUp(Ac_Search search) {
        ListView list = ptr(search, R.id.lv_data).getRefreshableView();
        // The list must sit on its last row before the drag for the pull-up to start.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListViewTest.drag(ptr(search, R.id.lv_data), ptr(search, R.id.lv_data).getHeight() - 20, 20);
    }

    /** A copy of supply 5, the newest of all, without tags and with an unnamed loading station. */
    static JSONObject untagged() throws Exception {
        // Takes the backend from TestBackend.start() rather than this class's field, so other test
        // classes can call it too.
        Backend backend = TestBackend.start();
        JSONObject copy = (JSONObject) backend.store.supply.byId(5).clone();
        JSONObject start = (JSONObject) copy.getJSONObject("startStation").clone();
        start.put("name", "");
        copy.put("startStation", start);
        copy.put("tags", "");
        // A later createTime than any other supply, so the copy sorts first in newest-first lists.
        copy.put("createTime", 1900000000000L);
        copy.remove("id");
        // The insert is made while holding the store, as is the removal in the test below.
        synchronized (backend.store) {
            return backend.store.supply.insert(copy);
        }
    }

    /** Row b bound into the view row a was drawn in, as the list recycles a row scrolled away. */
    static View recycled(ListView list, int a, int b) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + a, null, list);
        // Passing the first row as the view to reuse is what a ListView does when it recycles a
        // row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + b, row, list);
    }

    @Test
    public void searchesByPlaceNameAndShowsNothingWithoutAMatch() throws Exception {
        Ac_SupplyTest.login("13800000821");
        Ac_Search search = Robolectric.buildActivity(Ac_Search.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("黄骅");
        // Place searches start on the keyboard's search action, not on typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Two supplies go to 黄骅港 before any copies are added.
        ListView list = loaded(search, R.id.lv_data, 2);
        assertEquals("沧州市黄骅市黄骅港煤炭港区", text(list, 0, R.id.tv_allrun_mudidi));
        assertEquals("榆林市神木市大柳塔煤炭集运站", text(list, 0, R.id.tv_allrun_chufadi));
        // Clicking the second data row opens that supply, whose id is 2.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(2L, shadowOf(search).getNextStartedActivity().getLongExtra("EQ_id", 0));

        box.setText("乌鲁木齐");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A place with no match leaves the list with no data rows.
        loaded(search, R.id.lv_data, 0);
    }

    @Test
    public void searchesMyShippersSupplyByPhone() throws Exception {
        DriverVO driver = Ac_SupplyTest.login("13800000822");
        // The driver adds both shippers, so a phone search can find their supply.
        Ac_SupplyTest.shipper(driver, "13847702135");
        Ac_SupplyTest.shipper(driver, "13991236620");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ac_Search.class).putExtra("type", 1);
        Ac_Search search = Robolectric.buildActivity(Ac_Search.class, intent).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("1399");
        // Phone searches run from the typed text; 800 ms of main-looper time lets the work posted
        // by the text change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        ListView list = loaded(search, R.id.lv_data, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("神木大昌煤业运销", text(list, i, R.id.tv_shipperName));
        }
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // The first row is a supply of the shipper 13991236620, id 7.
        assertEquals(7L, shadowOf(search).getNextStartedActivity().getLongExtra("EQ_id", 0));
    }

    @Test
    public void aNewPlaceSearchAfterThePageTwoReplacesTheList() throws Exception {
        // Three extra supplies push the "煤炭" search past one page: 10 rows, then 13 after the
        // pull-up.
        List<JSONObject> added = copies(3);
        try {
            Ac_SupplyTest.login("13800000823");
            Ac_Search search = Robolectric.buildActivity(Ac_Search.class).setup().get();
            EditText box = (EditText) search.findViewById(R.id.et_search);
            box.setText("煤炭");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            loaded(search, R.id.lv_data, 10);
            pullUp(search);
            loaded(search, R.id.lv_data, 13);

            box.setText("黄骅");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The new search starts over from page 1 instead of adding to the 13 rows: the 2
            // original 黄骅 supplies plus the 3 copies make 5.
            ListView list = loaded(search, R.id.lv_data, 5);
            assertEquals("沧州市黄骅市黄骅港煤炭港区", text(list, 4, R.id.tv_allrun_mudidi));
        } finally {
            backend.store.supply.removeAll(added);
        }
    }

    @Test
    public void aNewPhoneAfterThePageTwoReplacesTheList() throws Exception {
        // Eight copies join the shipper's 3 supplies, so "1399" finds 11: 10 on page 1 and 1 on
        // the pull-up.
        List<JSONObject> added = copies(8);
        try {
            DriverVO driver = Ac_SupplyTest.login("13800000824");
            Ac_SupplyTest.shipper(driver, "13847702135");
            Ac_SupplyTest.shipper(driver, "13991236620");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ac_Search.class).putExtra("type", 1);
            Ac_Search search = Robolectric.buildActivity(Ac_Search.class, intent).setup().get();
            EditText box = (EditText) search.findViewById(R.id.et_search);
            box.setText("1399");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            loaded(search, R.id.lv_data, 10);
            pullUp(search);
            loaded(search, R.id.lv_data, 11);

            box.setText("1384");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            // The new phone replaces the 11 rows with the 4 that match "1384".
            ListView list = loaded(search, R.id.lv_data, 4);
            assertEquals("鄂尔多斯伊泰物流", text(list, 3, R.id.tv_shipperName));
        } finally {
            backend.store.supply.removeAll(added);
        }
    }

    @Test
    public void aRecycledRowKeepsNoRouteOrTagsOfTheRowBefore() throws Exception {
        // The copy goes to 黄骅港 and belongs to 13991236620, so it adds one row to each search
        // below.
        JSONObject copy = untagged();
        try {
            Ac_SupplyTest.shipper(Ac_SupplyTest.login("13800000825"), "13991236620");
            Ac_Search places = Robolectric.buildActivity(Ac_Search.class).setup().get();
            EditText box = (EditText) places.findViewById(R.id.et_search);
            box.setText("黄骅");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The untagged copy is row 0 (newest) and is bound into the view first drawn for row
            // 1; its empty station must clear the route and its missing tags must hide the tag
            // row.
            View row = recycled(loaded(places, R.id.lv_data, 3), 1, 0);
            assertEquals("", Ac_SupplyTest.text(row, R.id.tv_allrun_chufadi));
            assertEquals(View.GONE, row.findViewById(R.id.ll_imageview1).getVisibility());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ac_Search.class).putExtra("type", 1);
            Ac_Search phones = Robolectric.buildActivity(Ac_Search.class, intent).setup().get();
            ((EditText) phones.findViewById(R.id.et_search)).setText("1399");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            // The phone search for "1399" now finds 4 rows, the 3 original supplies plus the copy,
            // and the same reuse check applies.
            row = recycled(loaded(phones, R.id.lv_data, 4), 1, 0);
            assertEquals("", Ac_SupplyTest.text(row, R.id.tv_allrun_chufadi));
            assertEquals(View.GONE, row.findViewById(R.id.ll_imageview1).getVisibility());
        } finally {
            // Removed while holding the store, as it was inserted, so later searches see only the
            // original supplies.
            synchronized (backend.store) {
                backend.store.supply.remove(copy);
            }
        }
    }
}
