/*
 * Opens supply screens directly from intents and checks that each one loads and fills its views
 * from the test backend. Each test logs in a phone number of its own and waits on a view or a log
 * entry as the sign that loading has ended. The last test edits a stored supply in place and
 * restores it in a finally block.
 */
package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_SupplyDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The older supply screens nothing opens any more: they still open and load. */
@RunWith(RobolectricTestRunner.class)
public class SupplyOrphansTest {

    @BeforeClass
    public static void start() throws Exception {
        // Only started here; the tests reach the backend through TestBackend.
        TestBackend.start();
    }

    @Test
    public void supplyDetailsActivityOpensWithTheSupply() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000731", "dev-731");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyDetailsActivity.class).putExtra("EQ_id", 1L);
        SupplyDetailsActivity screen = Robolectric.buildActivity(SupplyDetailsActivity.class, intent).setup().get();

        // A filled note view shows the detail reply has been applied, so the start station is read
        // after it.
        TestBackend.await(() -> text(screen, R.id.tv_note).length() > 0);
        assertEquals("大同市云冈区口泉煤炭集运站", text(screen, R.id.tv_supply_details_chufadi));
        assertEquals("同煤原煤，热值5500，过磅装车,货到现金,运费优,", text(screen, R.id.tv_note));
    }

    @Test
    public void voicerecordActivityOpensWithTheVoiceNotes() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000732", "dev-732");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoicerecordActivity.class).putExtra("serial", "MT26120003");
        VoicerecordActivity screen = Robolectric.buildActivity(VoicerecordActivity.class, intent).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.xListView);
        // This serial must have exactly one voice note; header views are subtracted from the
        // count.
        TestBackend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        // The recording length is shown as seconds with a trailing double quote, e.g. 5".
        assertEquals("5\"", Ac_RoadTest.text(list, 0, R.id.recorder_time));
    }

    @Test
    public void supplyDetailsActivityOfASupplyNoLongerThereStaysEmpty() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000733", "dev-733");
        // No supply has id 999, so the screen receives no data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyDetailsActivity.class).putExtra("EQ_id", 999L);
        SupplyDetailsActivity screen = Robolectric.buildActivity(SupplyDetailsActivity.class, intent).setup().get();

        // Entries under both log tags show that both requests have returned, so the empty start
        // view is final rather than not yet loaded.
        TestBackend.await(() -> !ShadowLog.getLogsForTag("详情拿到的数据").isEmpty() && !ShadowLog.getLogsForTag("已抢单接口").isEmpty());
        assertEquals("", text(screen, R.id.tv_supply_details_chufadi));
    }

    @Test
    public void supplyDetailsActivitySharesASupplyWithoutItsStartStation() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13800000734", "dev-734");
        // TestBackend.start() is called again only to reach the store, since this class keeps no
        // field for it.
        JSONObject supply = TestBackend.start().store.supply.byId(2);
        // The removed value is kept so the finally block can put it back for later tests.
        Object start = supply.remove("startStation");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyDetailsActivity.class).putExtra("EQ_id", 2L);
            SupplyDetailsActivity screen = Robolectric.buildActivity(SupplyDetailsActivity.class, intent).setup().get();
            TestBackend.await(() -> text(screen, R.id.tv_note).length() > 0);

            screen.rightBt.performClick();
            // Sharing must still open its pop-up when the supply has no start station.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        } finally {
            supply.put("startStation", start);
        }
    }
}
