/*
 * Drives the exchanged-goods list screen under Robolectric against a backend started once for the
 * class. Rows go straight into the backend's credits table, the activity is built, and each test
 * waits for the list to fill before acting. Paging is driven by real drag gestures on the
 * pull-to-refresh list: the first page holds ten rows, so a twelve-row fixture leaves two for a
 * second page. Other tests walk a claim from a row's button through the promoter-code screen, and
 * check that a reused row view is rebound to its own goods.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Exchanged goods as MyActivity opens them, and claiming one with a promoter's code. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    /**
     * Shared by every test of the class, so rows one test inserts stay in the store for the
     * others; each test uses its own phone number, both to log in and in its rows' tel field.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** Logs tel in with 12 exchanged goods (two pages) and opens the list on its first page. */
    private static ActivityController<ExchangeActivity> twoPages(String tel) throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), tel, "dev-" + tel);
        // Inserts run while holding the store's monitor, the same lock every other insert in these
        // tests takes.
        synchronized (backend.store) {
            for (int i = 0; i < 12; i++) {
                JSONObject goods = new JSONObject();
                goods.put("tel", tel);
                // For i from 0 to 11 this gives DB2612010010 to DB2612010021, so each order number
                // is unique and all have the same length.
                goods.put("orderNum", "DB26120100" + (10 + i));
                goods.put("description", "车载手机支架");
                goods.put("credits", 80);
                // Timestamps rise by one per row, giving the rows a strict order.
                goods.put("timestamp", 1795100000000L + i);
                goods.put("status", "1");
                backend.store.table("credits").insert(goods);
            }
        }
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class).setup();
        // Waiting for ten rows, not twelve, confirms the first load stopped at a page of ten and
        // left two for the next page.
        TestBackend.await(() -> rows(controller.get()) == 10);
        return controller;
    }

    private static int rows(ExchangeActivity exchange) {
        ListView list = ((PullToRefreshListView) exchange.findViewById(R.id.lv_message)).getRefreshableView();
        // The adapter count includes the list's header views, so they are subtracted to count only
        // goods rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Pulls the list down from its top (up: from its end) for page 1 (the next page). */
    private static void pull(ExchangeActivity exchange, boolean up) {
        PullToRefreshListView ptr = (PullToRefreshListView) exchange.findViewById(R.id.lv_message);
        ListView list = ptr.getRefreshableView();
        if (up) {
            // Selecting the last item puts the list at its end, so the upward drag is a pull from
            // the end.
            list.setSelection(list.getCount() - 1);
        } else {
            // Ten scrolls of a full height each bring a list of these sizes back to its top from
            // any page.
            for (int i = 0; i < 10; i++) {
                list.scrollListBy(-list.getHeight());
            }
        }
        // Runs pending main-thread work so the scroll has been applied before the drag starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The drag stays 20 pixels inside the view's edges: for up it moves from near the bottom
        // to near the top, otherwise the reverse.
        PullToRefreshListViewTest.drag(ptr, up ? ptr.getHeight() - 20 : 20, up ? 20 : ptr.getHeight() - 20);
    }

    @Test
    public void returningAfterThePageTwoShowsEachRowOnce() throws Exception {
        ActivityController<ExchangeActivity> controller = twoPages("13640400052");
        pull(controller.get(), true);
        TestBackend.await(() -> rows(controller.get()) == 12);

        // Cycling the activity reloads the list; the test waits for the count to leave 12 and then
        // requires exactly 10, so the reload must restart at page one instead of adding rows
        // again.
        controller.pause().stop().restart().start().resume();
        TestBackend.await(() -> rows(controller.get()) != 12);
        assertEquals(10, rows(controller.get()));
    }

    @Test
    public void aRefreshAfterTheLastPageLetsTheNextPagesLoadAgain() throws Exception {
        ExchangeActivity exchange = twoPages("13640400053").get();
        pull(exchange, true);
        TestBackend.await(() -> rows(exchange) == 12);
        // A pull from the top reloads page one, dropping the second page's two rows.
        pull(exchange, false);
        TestBackend.await(() -> rows(exchange) == 10);

        // Pulling up again must bring page two back, so the refresh has to undo whatever ended
        // paging after the last page.
        pull(exchange, true);
        TestBackend.await(() -> rows(exchange) == 12);
    }

    @Test
    public void claimsGoodsWithThePromotersCode() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400051", "dev-51");
        JSONObject goods = new JSONObject();
        goods.put("tel", "13640400051");
        goods.put("orderNum", "DB2612010051");
        goods.put("description", "车载手机支架");
        goods.put("credits", 80);
        goods.put("timestamp", 1795100000000L);
        goods.put("status", "1");
        synchronized (backend.store) {
            backend.store.table("credits").insert(goods);
        }
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) exchange.findViewById(R.id.lv_message)).getRefreshableView();
        TestBackend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        // Idling lets the list lay out its children so getChildAt finds the row; the index skips
        // the header views.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("车载手机支架", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_lingqu).performClick();
        // The claim screen is built from the intent that clicking the row's button started.
        AccomplishActivity claim = Robolectric.buildActivity(AccomplishActivity.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        EditText phone = (EditText) claim.findViewById(R.id.tv_accomplish);
        EditText code = (EditText) claim.findViewById(R.id.tv_enteramount);
        // A number that is not a promoter's must be refused with a toast.
        phone.setText("13912345678");
        claim.findViewById(R.id.get_vCode).performClick();
        TestBackend.await(() -> "您输入的电话号码不是地推人员的号码，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13903521456");
        claim.findViewById(R.id.get_vCode).performClick();
        // The code request counts as done once the latest dialog has closed.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Reads the code the backend stored under this driver's number.
        String sent = backend.store.table("promoterCodes").find("tel", "13640400051").getString("code");
        // Enters whichever of the two codes differs from the sent one, so the first try is always
        // wrong: for a sent 111111 it types 222222.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        claim.rightBt.performClick();
        TestBackend.await(() -> "验证码输入错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(claim.isFinishing());
        // A wrong code leaves the screen open and the goods' status at 1.
        assertEquals("1", goods.getString("status"));

        code.setText(sent);
        claim.rightBt.performClick();
        TestBackend.await(claim::isFinishing);
        // The right code closes the screen and moves the status to 2.
        assertEquals("2", goods.getString("status"));
    }

    @Test
    public void aRecycledRowShowsTheClaimOfItsOwnGoods() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400054", "dev-54");
        // One goods per status value; the status also sets the order number and timestamp offset,
        // giving DB2612010051 at +1 and DB2612010052 at +2.
        for (String status : new String[] { "1", "2" }) {
            JSONObject goods = new JSONObject();
            goods.put("tel", "13640400054");
            goods.put("orderNum", "DB261201005" + status);
            goods.put("description", "汽车头枕");
            goods.put("credits", 30);
            goods.put("timestamp", 1795100000000L + Integer.parseInt(status));
            goods.put("status", status);
            synchronized (backend.store) {
                backend.store.table("credits").insert(goods);
            }
        }
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) exchange.findViewById(R.id.lv_message)).getRefreshableView();
        TestBackend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        TextView claim = (TextView) Ac_SearchTest.recycled(list, 1, 0).findViewById(R.id.tv_lingqu);
        // The label shows the text for one of the two goods, and clicking it must start no
        // activity.
        assertEquals("已领取", claim.getText().toString());
        claim.performClick();
        assertNull(shadowOf(exchange).getNextStartedActivity());

        // Binds the same row view to the other goods by passing it back as convertView; the label
        // must then switch, so nothing from the earlier binding survives.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, (View) claim.getParent(), list);
        assertEquals("领取", claim.getText().toString());
    }
}
