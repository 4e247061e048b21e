/*
 * Robolectric tests for the order tab Ac_Order, whose pager holds a booked page (0), a completed
 * page (1) and a cancelled page (2), and for the older OrderActivity. Most tests start from
 * grabbed, which books supply 1 for a fresh approved driver and returns the live order row from
 * the backend store. The tests then read status changes the app causes from that row, or edit it
 * directly to set up the next step. Pages are found by the tag FragmentPagerAdapter gives its
 * fragments, and paging is checked by counting 30004 requests in backend.received and by pulling
 * up with PullToRefreshListViewTest.drag.
 */
package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_RoadTest.text;
import static com.telnotix.driver.activity.Ac_SearchTest.recycled;
import static com.telnotix.driver.activity.Ac_SupplyDetailTest.LAT;
import static com.telnotix.driver.activity.Ac_SupplyDetailTest.LON;
import static com.telnotix.driver.activity.Ac_SupplyDetailTest.approvedAt;
import static com.telnotix.driver.activity.Ac_SupplyDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.adapter.CancleOrderAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.view.SelectPicPopupWindow;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.pulltorefresh.PullToRefreshListViewTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The order tab (Ac_Order, started on its own as the tab host starts it) with its three pages. */
@RunWith(RobolectricTestRunner.class)
public class Ac_OrderTest {
    /**
     * Started once for the class; its store is shared by all tests, which is why each test uses
     * its own phone number.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** An approved driver at supply 1's loading point who has grabbed it; returns the order row. */
    private static JSONObject grabbed(String tel) throws Exception {
        DriverVO driver = approvedAt(tel, LAT, LON);
        // Posts the grab for supply 1 from the loading point itself (LAT, LON), so the backend
        // accepts it.
        TestBackend.post(new ParamsService().s10024(driver.getTokenId(), tel, 1L, LAT, LON));
        // Returns the store's own row, not a copy, so later reads of "status" see what the app's
        // requests changed.
        return backend.store.table("orders").find("tel", tel);
    }

    private static Ac_Order underway() throws Exception {
        Ac_Order tab = Robolectric.buildActivity(Ac_Order.class).setup().get();
        // The print-point name is the last thing filled in, so a non-empty name means the underway
        // order has been shown.
        TestBackend.await(() -> text(tab, R.id.tv_order_yuding_storename).length() > 0);
        return tab;
    }

    /** The view of page i of the tab's pager. */
    private static View page(Ac_Order tab, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so i is
        // the page position, matching BUTTONS.
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i).getView();
    }

    @Test
    public void underwayOrderShowsItsPrintPointWhoseNumberIsDialledAndOpensItsSupply() throws Exception {
        JSONObject order = grabbed("13800000721");
        Ac_Order tab = underway();
        assertEquals("大同市云冈区口泉煤炭集运站", text(tab, R.id.tv_order_chufadi));
        // Trimmed because the label may be padded with spaces.
        assertEquals("正常", text(tab, R.id.tv_order_xie).trim());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llbtn).getVisibility());
        assertEquals("口泉合作点", text(tab, R.id.tv_order_yuding_storename));

        tab.findViewById(R.id.btn_order_store).performClick();
        Intent store = shadowOf(tab).getNextStartedActivity();
        SelectPicPopupWindow popup = Robolectric.buildActivity(SelectPicPopupWindow.class, store).setup().get();
        assertEquals("口泉合作点", text(popup, R.id.tv_name));
        assertEquals("13935208812", text(popup, R.id.tv_phone));
        popup.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:13935208812", shadowOf(popup).getNextStartedActivity().getData().toString());
        // The call is logged by a separate request, so the test waits for a "calls" row with this
        // driver's phone before checking that it points at the order.
        TestBackend.await(() -> backend.store.table("calls").find("tel", "13800000721") != null);
        JSONObject call = backend.store.table("calls").find("tel", "13800000721");
        assertEquals("Orders", call.getString("source"));
        assertEquals(order.getLong("id"), call.getLong("sourceId"));

        tab.findViewById(R.id.rl_details).performClick();
        Ac_SupplyDetail detail = Ac_SupplyDetailTest.open(shadowOf(tab).getNextStartedActivity());
        assertEquals("13935201868", text(detail, R.id.tv_phone));
        // The supply detail opened from an order hides its lay_bt buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.lay_bt).getVisibility());
    }

    @Test
    public void arrivalIsRefusedAwayFromTheLoadingPointAndRecordedThere() throws Exception {
        JSONObject order = grabbed("13800000722");
        Application app = RuntimeEnvironment.getApplication();
        // 0.1 degree of latitude is roughly 11 km, far enough that the backend refuses the
        // arrival.
        AppSettings.setLatitude(app, String.valueOf(LAT + 0.1));
        Ac_Order tab = underway();

        tab.findViewById(R.id.btn_scan).performClick();
        TestBackend.await(() -> "不在装货点".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the order at status "1".
        assertEquals("1", order.getString("status"));

        AppSettings.setLatitude(app, String.valueOf(LAT));
        tab.findViewById(R.id.btn_scan).performClick();
        TestBackend.await(() -> "已到达".equals(text(tab, R.id.tvtishi)));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tab.findViewById(R.id.llbtn).getVisibility());
        // A successful scan moves the order from "1" to "3" and hides the action buttons.
        assertEquals("3", order.getString("status"));
    }

    @Test
    public void cancellingMovesTheOrderToTheCancelledPage() throws Exception {
        JSONObject order = grabbed("13800000723");
        // Reads the sale count before cancelling, e.g. 5, so the check below can expect 4.
        int sold = backend.store.supply.byId(1).getIntValue("saleNum");
        Ac_Order tab = underway();

        tab.findViewById(R.id.btn_order_quxiao).performClick();
        // Cancelling asks for confirmation, and the change is sent only after the dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The booked page shows its empty view once the cancel reply is handled.
        TestBackend.await(() -> page(tab, 0).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6", order.getString("status"));
        assertEquals(sold - 1, backend.store.supply.byId(1).getIntValue("saleNum"));

        tab.findViewById(R.id.rbtn_order_yiquxiao).performClick();
        ListView cancelled = ((PullToRefreshListView) page(tab, 2).findViewById(R.id.lv_order)).getRefreshableView();
        // The cancelled page lists the single order just cancelled.
        TestBackend.await(() -> cancelled.getAdapter().getCount() - cancelled.getHeaderViewsCount() == 1);
        assertEquals("大同市云冈区口泉煤炭集运站", text(cancelled, 0, R.id.tv_order_list_chufadi));
    }

    @Test
    public void theNextBookedOrderShowsOnlyItsOwnTags() throws Exception {
        JSONObject order = grabbed("13800000727");
        Ac_Order tab = underway();
        assertNotNull(tab.findViewById(R.id.imageView2).getBackground());

        // Marks the first order cancelled straight in the store, so the driver has no booked order
        // before the second grab.
        order.put("status", "6");
        // Grabs supply 6 from its own loading point, using the token the app stored at login.
        TestBackend.post(new ParamsService().s10024(AppSettings.getTokenId(tab), "13800000727", 6L, 38.2863, 109.7372));
        tab.findViewById(R.id.rbtn_order_yidaying).performClick();
        // The round trip through the completed page, which is empty, makes the booked page show
        // again and load the new order.
        TestBackend.await(() -> page(tab, 1).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.rbtn_order_yuding).performClick();
        TestBackend.await(() -> "榆林市榆阳区榆阳煤炭物流园".equals(text(tab, R.id.tv_order_chufadi)));
        assertNotNull(tab.findViewById(R.id.imageView1).getBackground());
        // The new order has the tag drawn in imageView1 only; imageView2, set for the first order,
        // must now be cleared.
        assertNull(tab.findViewById(R.id.imageView2).getBackground());
    }

    /**
     * Index i is the button of pager page i: booked, completed, cancelled.
     */
    private static final int[] BUTTONS = { R.id.rbtn_order_yuding, R.id.rbtn_order_yidaying, R.id.rbtn_order_yiquxiao };

    private static int rows(ListView list) {
        // Data rows only, leaving out the pull-to-refresh header rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Pulls the list up from its last row; waits until the reply has closed the footer. */
    private static void pullUp(PullToRefreshListView ptr) throws Exception {
        // Remembers how many 30004 requests came in before, so the wait below only ends on a new
        // one.
        int sent = Collections.frequency(backend.received, 30004);
        // The list must sit on its last row for a pull-up to start, and idling lets the selection
        // be laid out before the drag.
        ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);
        // Child 2 of the pull-to-refresh view is taken as the footer, and a height of 0 means it
        // has closed.
        TestBackend.await(() -> Collections.frequency(backend.received, 30004) > sent
                && ptr.getChildAt(2).getLayoutParams().height == 0);
    }

    /**
     * List page i of a driver with 11 orders in that status: ten, the 11th on pull-up; shown again
     * after page other (which has none) it starts from page 1, and a pull-up that finds no more
     * keeps its rows.
     */
    private static void tenToAPage(String tel, String status, int i, int other) throws Exception {
        // 11 orders cost 101 to 111 and are one minute apart in updateTime, so the newest (111) is
        // row 0 and the oldest (101) is row 10 once the pull-up brings it in.
        approvedAt(tel, LAT, LON);
        JSONObject supply = backend.store.supply.byId(1);
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (int n = 1; n <= 11; n++) {
            JSONObject order = new JSONObject();
            order.put("pid", 1L);
            order.put("tel", tel);
            order.put("status", status);
            order.put("startStation", supply.getJSONObject("startStation"));
            order.put("endStation", supply.getJSONObject("endStation"));
            order.put("transportPrice", 100.0 + n);
            order.put("loadingPrice", 20.0);
            // Each order is inserted into the store's "orders" table and kept, so one can be
            // removed later.
            order.put("unloadingPrice", -1.0);
            order.put("updateTime", 1790000000000L + n * 60000L);
            orders.add(backend.store.table("orders").insert(order));
        }
        Ac_Order tab = Robolectric.buildActivity(Ac_Order.class).setup().get();
        // The driver has no booked order, so the booked page must first settle on its empty view.
        TestBackend.await(() -> page(tab, 0).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);

        tab.findViewById(BUTTONS[i]).performClick();
        PullToRefreshListView ptr = (PullToRefreshListView) page(tab, i).findViewById(R.id.lv_order);
        ListView list = ptr.getRefreshableView();
        TestBackend.await(() -> rows(list) == 10);
        assertEquals("111", text(list, 0, R.id.tv_order_yun));
        pullUp(ptr);
        assertEquals(11, rows(list));
        assertEquals("101", text(list, 10, R.id.tv_order_yun));

        tab.findViewById(BUTTONS[other]).performClick();
        TestBackend.await(() -> page(tab, other).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
        tab.findViewById(BUTTONS[i]).performClick();
        // Coming back from the empty page reloads page 1 of the list, so it again shows 10 rows,
        // not 11.
        TestBackend.await(() -> rows(list) == 10);
        // Removing the oldest order leaves exactly 10, so this pull-up finds nothing more and must
        // keep the list visible with its 10 rows.
        backend.store.table("orders").remove(orders.get(0));
        pullUp(ptr);
        assertEquals(View.VISIBLE, ptr.getVisibility());
        assertEquals(10, rows(list));
    }

    @Test
    public void completedOrdersComeTenToAPageAndStartAgainFromTheFirst() throws Exception {
        // Status "5" orders fill the completed page (1), with the cancelled page (2) as the empty
        // one to switch through.
        tenToAPage("13800000724", "5", 1, 2);
    }

    @Test
    public void cancelledOrdersComeTenToAPageAndStartAgainFromTheFirst() throws Exception {
        // Status "6" orders fill the cancelled page (2), with the completed page (1) as the empty
        // one.
        tenToAPage("13800000726", "6", 2, 1);
    }

    @Test
    public void legacyOrderActivityShowsTheBookedOrderAndListsTheCancelledOrders() throws Exception {
        JSONObject order = grabbed("13800000725");
        OrderActivity booked = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TestBackend.await(() -> text(booked, R.id.tv_order_yuding_storename).length() > 0);
        assertEquals("大同市云冈区口泉煤炭集运站", text(booked, R.id.tv_order_chufadi));
        assertEquals(View.GONE, booked.findViewById(R.id.rl_order_empty_data).getVisibility());
        String range = text(booked, R.id.tv_order_yuding_range);
        // The range is shown as "<number>km"; since the driver stands at the loading point it must
        // be under 10.
        assertTrue(range, Double.parseDouble(range.replace("km", "")) < 10);

        // Marking the order cancelled in the store makes a new screen find no booked order.
        order.put("status", "6");
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TestBackend.await(() -> "当前还没有预定货源".equals(text(screen, R.id.tv_order_empty_data)));

        screen.findViewById(R.id.rbtn_order_yiquxiao).performClick();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_order)).getRefreshableView();
        // The legacy screen has one lv_order for all its tabs, so the count is taken from whatever
        // adapter it holds now.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        assertEquals("大同市云冈区口泉煤炭集运站", text(list, 0, R.id.tv_order_list_chufadi));
    }

    @Test
    public void legacyOrderListsKeepNoRouteOfTheRowBeforeInARecycledRow() throws Exception {
        approvedAt("13800000728", LAT, LON);
        JSONObject supply = backend.store.supply.byId(1);
        // A clone, so supply 1's own start station keeps its name.
        JSONObject unnamed = (JSONObject) supply.getJSONObject("startStation").clone();
        unnamed.put("name", "");
        for (String status : new String[] { "5", "6" }) {
            for (int i = 0; i < 2; i++) {
                JSONObject order = new JSONObject();
                order.put("pid", 1L);
                order.put("tel", "13800000728");
                order.put("status", status);
                order.put("startStation", i == 0 ? supply.getJSONObject("startStation") : unnamed);
                order.put("endStation", supply.getJSONObject("endStation"));
                order.put("transportPrice", 165.0);
                order.put("loadingPrice", 20.0);
                order.put("unloadingPrice", -1.0);
                // The unnamed order (i = 1) is one millisecond newer, so it comes first in each
                // list and the named one second.
                order.put("updateTime", 1790000000000L + i);
                // Inserted while holding the store, the same monitor the backend is held by
                // elsewhere in these tests.
                synchronized (backend.store) {
                    backend.store.table("orders").insert(order);
                }
            }
        }
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TestBackend.await(() -> "当前还没有预定货源".equals(text(screen, R.id.tv_order_empty_data)));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_order)).getRefreshableView();
        screen.findViewById(R.id.rbtn_order_yidaying).performClick();
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // Row 0 (unnamed start) is bound into the view first drawn for row 1 (named start); the
        // route text must come out empty, not left over.
        assertEquals("", Ac_SupplyTest.text(recycled(list, 1, 0), R.id.tv_order_list_chufadi));

        screen.findViewById(R.id.rbtn_order_yiquxiao).performClick();
        // The same lv_order switches adapters, so the test waits until the cancelled tab's
        // CancleOrderAdapter is in place before reading rows.
        TestBackend.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof CancleOrderAdapter);
        assertEquals("", Ac_SupplyTest.text(recycled(list, 1, 0), R.id.tv_order_list_chufadi));
    }
}
