/*
 * Tests for the Ac_Supply tab, whose pager holds two pages: supply on the driver's often-run
 * routes, and supply from shippers linked to him. They also cover its unread badge, red packet and
 * double-back exit, and the older SupplyActivity. Each test logs in its own phone and sets up
 * routes (s30016) or shipper links (s40014) through the same request builders the app's screens
 * use. It then builds the activity and waits for lists to fill. page finds a pager fragment's
 * view, rows waits until a page's list shows a given number of laid-out rows, and row maps a data
 * position to the child view on screen. The broadcasts refreshRun, refreshShz, changeTab and
 * refreshMsg are sent to the tab to make it reload.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.biz.Notifications;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.entity.FriendsInfo;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.entity.UserRoute;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.pulltorefresh.PullToRefreshListViewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;

/** The supply tab: supply on the driver's routes and of his shippers, the badge, the red packet. */
@RunWith(RobolectricTestRunner.class)
public class Ac_SupplyTest {
    /**
     * Shared with the backend's store, so tests can add or remove supply rows and read the
     * balances table.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    static DriverVO login(String tel) throws Exception {
        // The device string is derived from the phone, so each test's login is distinct.
        return TestBackend.login(RuntimeEnvironment.getApplication(), tel, "dev-" + tel);
    }

    /** Adds the often-run place (province, city) as MyAllrunActivity does (30016). */
    static void route(DriverVO driver, long province, long city) throws Exception {
        UserRoute route = new UserRoute();
        route.setEndProvinceId(province);
        route.setEndCityId(city);
        route.setType("1");
        // Posted for the logged-in user's id as a one-item route list, with only the end province
        // and city set.
        TestBackend.post(new ParamsService().s30016(driver.getTokenId(), driver.getTel(), driver.getUser().getId(),
                Collections.singletonList(route)));
    }

    /** Links the shipper with that phone as LeadingshuhuozhuActivity does (40014). */
    static void shipper(DriverVO driver, String tel) throws Exception {
        User user = new User();
        user.setTel(tel);
        FriendsInfo friend = new FriendsInfo();
        friend.setUser(user);
        // The shipper is identified only by phone, wrapped as a FriendsInfo around a User.
        TestBackend.post(new ParamsService().s40014(driver.getTokenId(), driver.getTel(), Collections.singletonList(friend)));
    }

    /** The view of page i of the tab's pager. */
    static View page(Ac_Supply tab, int i) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments. The view is null until the page's fragment has been created.
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i).getView();
    }

    /** The list of a page once it shows n rows. */
    static ListView rows(View page, int n) throws Exception {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_supply)).getRefreshableView();
        // Header views are subtracted so that n counts supplies only. For example, one header and
        // 2 supplies give getCount 3. The wait also needs more than one child and no pending
        // layout, so row can read laid-out children.
        TestBackend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == n
                && list.getChildCount() > 1 && !list.isLayoutRequested());
        return list;
    }

    /** Row i as the list shows it. */
    static View row(ListView list, int i) {
        // The child index is the header count plus i, minus the first visible position. With one
        // header, i 0 and nothing scrolled, that is child 1. After scrolling, the first visible
        // position shifts it back.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void supplyOnMyRoutesOpensItsDetail() throws Exception {
        // Province 130000 with city 130300 is a route that matches two supplies.
        route(login("13800000801"), 130000, 130300);
        Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();

        ListView list = rows(page(tab, 0), 2);
        assertEquals("秦皇岛市海港区秦皇岛港煤炭码头", text(row(list, 0), R.id.tv_allrun_mudidi));
        assertEquals("鄂尔多斯伊泰物流", text(row(list, 0), R.id.tv_shipperName));
        // Rows on the routes page show the route marker.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ibtn_supply_allrun_chang).getVisibility());
        row(list, 1).performClick();
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(Ac_SupplyDetail.class.getName(), detail.getComponent().getClassName());
        // The second row opens the detail of supply 1 under EQ_id.
        assertEquals(1L, detail.getLongExtra("EQ_id", 0));
    }

    @Test
    public void withNoRouteItOffersToAddOneAndShowsItsSupplyOnceAdded() throws Exception {
        DriverVO driver = login("13800000802");
        Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();

        TextView add = (TextView) page(tab, 0).findViewById(R.id.btn_addAllrun);
        // With no route, the page's button reads as an offer to add one, and the empty view is
        // shown.
        TestBackend.await(() -> "添加我的常跑地".equals(add.getText().toString()));
        assertEquals(View.VISIBLE, page(tab, 0).findViewById(R.id.rl_order_empty_data).getVisibility());
        add.performClick();
        assertEquals(MyAllrunActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        route(driver, 130000, 130900);
        // The new route takes effect only after the refreshRun broadcast reloads the page.
        tab.sendBroadcast(new Intent("refreshRun"));
        rows(page(tab, 0), 2);
    }

    @Test
    public void supplyOfMyShippersThenChangeTabGoesBackToMyRoutes() throws Exception {
        // The driver has a shipper link but no route, so page 0 must first show empty before the
        // switch to the shippers page.
        shipper(login("13800000803"), "13991236620");
        Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();
        TestBackend.await(() -> page(tab, 0).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.rbtn_supply_s).performClick();
        ListView list = rows(page(tab, 1), 3);
        assertEquals("神木大昌煤业运销", text(row(list, 0), R.id.tv_shipperName));
        // Shipper rows show the shipper marker instead of the route marker.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ibtn_supplu_allrun_shu).getVisibility());
        row(list, 0).performClick();
        assertEquals(7L, shadowOf(tab).getNextStartedActivity().getLongExtra("EQ_id", 0));

        // changeTab sends the pager back to page 0 and checks that page's radio button again.
        tab.sendBroadcast(new Intent("changeTab"));
        TestBackend.await(() -> ((ViewPager) tab.findViewById(R.id.vPager)).getCurrentItem() == 0);
        assertTrue(((RadioButton) tab.findViewById(R.id.rbtn_supply_c)).isChecked());
    }

    @Test
    public void aRefreshedListStartsAgainFromItsFirstPage() throws Exception {
        // An 11th supply on the routes and of the shippers below, so each list has a second page.
        JSONObject extra = (JSONObject) backend.store.supply.byId(7).clone();
        extra.put("id", 11L);
        backend.store.supply.add(extra);
        try {
            DriverVO driver = login("13800000808");
            for (long city : new long[] { 130300, 130900, 130200, 120100, 140100, 150200 }) {
                // The province is derived from the city by dropping its last four digits: 130300 /
                // 10000 * 10000 = 130000, and 120100 gives 120000.
                route(driver, city / 10000 * 10000, city);
            }
            for (String tel : new String[] { "13935201868", "13834518809", "13847702135", "13991236620" }) {
                shipper(driver, tel);
            }
            Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();
            String[] refresh = { "refreshRun", "refreshShz" };
            for (int i = 0; i < 2; i++) {
                if (i == 1) {
                    // The second pass first switches to the shippers page with its radio button.
                    tab.findViewById(R.id.rbtn_supply_s).performClick();
                }
                PullToRefreshListView ptr = (PullToRefreshListView) page(tab, i).findViewById(R.id.lv_supply);
                ListView list = rows(page(tab, i), 10);
                // Scrolling to the last row and idling puts the list at its end, so the upward
                // drag loads the next page, taking the count from 10 to 11.
                list.setSelection(list.getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);
                rows(page(tab, i), 11);
                // Each page's refresh broadcast must reload from the first page, bringing the
                // count back to 10 rather than keeping 11.
                tab.sendBroadcast(new Intent(refresh[i]));
                rows(page(tab, i), 10);
            }
        } finally {
            backend.store.supply.remove(extra);
        }
    }

    @Test
    public void theBadgeCountsUnreadNotificationsAndOpensTheMessageCentre() throws Exception {
        // The notification table is cleared first, so the badge counts only the rows inserted
        // here.
        new Notifications(RuntimeEnvironment.getApplication()).deleteNotifications();
        login("13800000804");
        notification();
        notification();
        Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();
        TextView badge = (TextView) tab.findViewById(R.id.tv_msg);
        TestBackend.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        notification();
        // The third notification shows on the badge only after refreshMsg makes the tab recount.
        tab.sendBroadcast(new Intent("refreshMsg"));
        TestBackend.await(() -> "3".equals(badge.getText().toString()));
        tab.findViewById(R.id.lay_msg).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    private static void notification() {
        ContentValues values = new ContentValues();
        values.put("title", "新货源");
        values.put("content", "有新的货源");
        values.put("noti_time", "2017-07-14 10:10");
        // is_read is stored as the string "false", which marks the row unread for the badge.
        values.put("is_read", "false");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertNotification(values);
    }

    @Test
    public void theRedPacketOpensOnceThenTheBackendRefuses() throws Exception {
        login("13800000805");
        Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();
        TestBackend.await(() -> page(tab, 0).findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);

        // The first open of the red packet credits 5.0 to the wallet and writes a ledger row for
        // the phone.
        tab.findViewById(R.id.img_gift).performClick();
        Dialog red = ShadowDialog.getLatestDialog();
        red.findViewById(R.id.ibtn_gift).performClick();
        TestBackend.await(() -> red.findViewById(R.id.rl_open_gift).getVisibility() == View.VISIBLE);
        assertEquals("5.0元已放入您的钱包", text(red.findViewById(android.R.id.content), R.id.tv_gift_exist));
        JSONObject ledger = backend.store.table("balances").find("tel", "13800000805");
        assertEquals("红包", ledger.getString("content"));
        // Compared with a delta of 0, so the credited balance must be exactly 5.0.
        assertEquals(5.0, ledger.getDoubleValue("newBalance"), 0);

        // A second open for the same driver is refused: the failure panel shows and the opened
        // panel stays hidden.
        tab.findViewById(R.id.img_gift).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.ibtn_gift).performClick();
        TestBackend.await(() -> again.findViewById(R.id.rl_shibai_gift).getVisibility() == View.VISIBLE);
        assertEquals("您已经领取过红包了", text(again.findViewById(android.R.id.content), R.id.tv_shibaitishi));
        assertEquals(View.GONE, again.findViewById(R.id.rl_open_gift).getVisibility());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        login("13800000806");
        Ac_Supply tab = Robolectric.buildActivity(Ac_Supply.class).setup().get();

        // The first back press only shows a toast and keeps the tab open. A second press finishes
        // it.
        tab.onBackPressed();
        assertEquals("再按一次退出Telnotix司机", ShadowToast.getTextOfLatestToast());
        assertFalse(tab.isFinishing());
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
    }

    @Test
    public void theOldSupplyScreenOpensWithMyRoutesAndTheProvinces() throws Exception {
        route(login("13800000807"), 130000, 130300);
        SupplyActivity screen = Robolectric.buildActivity(SupplyActivity.class).setup().get();

        // The old screen lists the same two supplies for the same route as the new tab.
        ListView list = Ac_RoadTest.loaded(screen, R.id.lv_supply, 2);
        assertEquals("鄂尔多斯伊泰物流", Ac_RoadTest.text(list, 0, R.id.tv_shipperName));
        screen.findViewById(R.id.rbtn_supply_q).performClick();
        GridView provinces = (GridView) screen.findViewById(R.id.gv_sheng);
        TestBackend.await(() -> provinces.getAdapter() != null && provinces.getVisibility() == View.VISIBLE);
        // The provinces grid holds 4 entries. Tapping position 2 opens the province list with
        // 130000 as directionId.
        assertEquals(4, provinces.getAdapter().getCount());
        assertEquals("河北省", text(provinces.getAdapter().getView(2, null, provinces), R.id.btn_shi));
        provinces.performItemClick(null, 2, 2);
        assertEquals(130000L, shadowOf(screen).getNextStartedActivity().getLongExtra("directionId", 0));
    }

    @Test
    public void theOldSupplyScreenShowsAnEmptyShippersTab() throws Exception {
        login("13800000809");
        SupplyActivity screen = Robolectric.buildActivity(SupplyActivity.class).setup().get();
        // With no route, the old screen's empty text says that no often-run place is set. The
        // shippers tab swaps in its own empty text.
        TestBackend.await(() -> "您还未设置常跑地".equals(Ac_SupplyDetailTest.text(screen, R.id.tv_order_empty_data)));

        screen.findViewById(R.id.rbtn_supply_s).performClick();
        TestBackend.await(() -> "这里是熟货主发布的货源".equals(Ac_SupplyDetailTest.text(screen, R.id.tv_order_empty_data)));
    }
}
