/*
 * Robolectric tests of Ac_SupplyDetail against a backend started once for the class and shared by
 * every test. Each test registers a driver under its own phone number and opens the screen with an
 * intent carrying EQ_id, plus EQ_uuid and isSMiao for a scanned load. It then taps the grab button
 * and checks both the dialog the screen answers with and the rows the backend stores. approvedAt
 * builds on driverAt, open waits until the screen has drawn its data, and grab picks out the
 * answer dialog that the click produced. The backend's store outlives each test, so a test that
 * changes a shared supply row puts it back in a finally block.
 */
package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_CooperationTest.driverAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/** The supply detail as the supply lists open it (EQ_id), grabbing it, and confirming a scanned load. */
@RunWith(RobolectricTestRunner.class)
public class Ac_SupplyDetailTest {
    /** Supply 1 loads at 口泉煤炭集运站. */
    static final double LAT = 40.0263, LON = 113.1272;
    /**
     * Kept so tests can read the orders, calls and driver tables after the screen has acted.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** An approved driver at (lat, lon). */
    static DriverVO approvedAt(String tel, double lat, double lon) throws Exception {
        DriverVO driver = driverAt(tel, lat, lon);
        // The approval is written straight into the driver's stored record after driverAt has
        // registered him, so the screen's later approval check sees checkState "1".
        TestBackend.start().store.driverByTel(tel).put("checkState", "1");
        return driver;
    }

    static Ac_SupplyDetail open(Intent intent) throws Exception {
        Ac_SupplyDetail screen = Robolectric.buildActivity(Ac_SupplyDetail.class, intent).setup().get();
        // A non-empty start address is the only sign that the detail request has answered. For an
        // unknown id it never fills, so the gone-supply test builds the activity itself instead of
        // calling open.
        TestBackend.await(() -> text(screen, R.id.tv_start).length() > 0);
        return screen;
    }

    static Ac_SupplyDetail open(long id) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), Ac_SupplyDetail.class).putExtra("EQ_id", id));
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the grab button and returns the answer dialog (success or failure) it shows. */
    static Dialog grab(Ac_SupplyDetail screen) throws Exception {
        // Only dialogs opened after this count are inspected, so an answer left over from an
        // earlier grab on the same screen cannot match.
        int before = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.bt_qiangdan).performClick();
        // A one-element array lets the lambda hand the dialog out, because a lambda may only
        // capture effectively final locals.
        Dialog[] answer = new Dialog[1];
        TestBackend.await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = before; i < shown.size(); i++) {
                // A success dialog carries R.id.textview and a failure dialog carries
                // R.id.tv_failure. If several new dialogs match, the last one wins.
                if (shown.get(i).findViewById(R.id.textview) != null || shown.get(i).findViewById(R.id.tv_failure) != null) {
                    answer[0] = shown.get(i);
                }
            }
            return answer[0] != null;
        });
        return answer[0];
    }

    static String message(Dialog answer) {
        TextView text = (TextView) answer.findViewById(R.id.textview);
        // Reads the success view when there is one and otherwise falls back to the failure view,
        // so one helper serves both outcomes.
        return (text != null ? text : (TextView) answer.findViewById(R.id.tv_failure)).getText().toString();
    }

    @Test
    public void showsTheSupplyItsGrabbersAndVoiceNoteAndLogsTheHotlineCall() throws Exception {
        // A second, approved driver grabs supply 3 from its own coordinates through s10024, so the
        // grabber list should hold exactly one row.
        DriverVO other = approvedAt("13800000701", LAT, LON);
        TestBackend.post(new ParamsService().s10024(other.getTokenId(), other.getTel(), 3L, 39.8762, 111.2463));
        // This driver is registered after the grabber, and the screen acts for him, as the call
        // record stored under his phone shows.
        driverAt("13800000702", LAT, LON);
        // Gives the voice note's source a 5000 ms length in Robolectric's media player shadow, so
        // the 5" label (5000 / 1000) and the progress maximum can be checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/MT26120003_1.wav"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        Ac_SupplyDetail screen = open(3L);
        assertEquals("鄂尔多斯市准格尔旗薛家湾煤炭物流园", text(screen, R.id.tv_start));
        assertEquals("正常", text(screen, R.id.tv_xcf));
        assertEquals("1384770****", text(screen, R.id.tv_phone));
        ListView grabbers = (ListView) screen.findViewById(R.id.lv_supple_datails_yqsj);
        TestBackend.await(() -> grabbers.getAdapter().getCount() == 1);
        View row = grabbers.getAdapter().getView(0, null, grabbers);
        assertEquals("1380000****1", ((TextView) row.findViewById(R.id.tv_supply_details_phone)).getText().toString());
        TestBackend.await(() -> screen.findViewById(R.id.lay_play).getVisibility() == View.VISIBLE);
        assertEquals("5\"", text(screen, R.id.tv_seconds));

        screen.findViewById(R.id.vw_voice).performClick();
        // Idling runs the posted playback start. While playing, the progress bar's maximum equals
        // the 5000 ms length and the voice button is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, ((ProgressBar) screen.findViewById(R.id.pb_progressbar)).getMax());
        assertEquals(View.GONE, screen.findViewById(R.id.vw_voice).getVisibility());
        // Advancing the clock 6 s runs past the 5 s end, so playback finishes and the voice button
        // shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vw_voice).getVisibility());

        screen.findViewById(R.id.lay_phone).performClick();
        assertEquals("tel:4001234567", shadowOf(screen).getNextStartedActivity().getData().toString());
        // The hotline tap starts a dial intent and posts a call log. Waiting for the latest dialog
        // to close means the log request has answered before the table is read.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the call log's reply
        JSONObject call = backend.store.table("calls").find("tel", "13800000702");
        assertEquals(3L, (long) call.getLong("sourceId"));
        assertEquals("Produce", call.getString("source"));
    }

    @Test
    public void aSupplyThatIsGoneLeavesTheDetailEmpty() throws Exception {
        driverAt("13800000710", LAT, LON);
        // open would wait forever here because tv_start never fills for the missing id 999.
        Ac_SupplyDetail screen = Robolectric.buildActivity(Ac_SupplyDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), Ac_SupplyDetail.class).putExtra("EQ_id", 999L)).setup().get();
        // The screen logs its reply under this tag even when the supply is missing, which marks
        // the moment the request returned.
        TestBackend.await(() -> !ShadowLog.getLogsForTag("详情拿到的数据").isEmpty());
        assertEquals("", text(screen, R.id.tv_start));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRecycledGrabberRowKeepsNoNameOfTheRowBefore() throws Exception {
        // Both drivers grab supply 8 from the same point. Only the first is given a name in the
        // store.
        DriverVO named = approvedAt("13800000709", 39.5762, 109.7571);
        backend.store.driverByTel(named.getTel()).put("name", "王建军");
        TestBackend.post(new ParamsService().s10024(named.getTokenId(), named.getTel(), 8L, 39.5762, 109.7571));
        Thread.sleep(5);
        DriverVO unnamed = approvedAt("13800000711", 39.5762, 109.7571);
        TestBackend.post(new ParamsService().s10024(unnamed.getTokenId(), unnamed.getTel(), 8L, 39.5762, 109.7571));

        ListView grabbers = (ListView) open(8L).findViewById(R.id.lv_supple_datails_yqsj);
        TestBackend.await(() -> grabbers.getAdapter().getCount() == 2);
        // Drawing the unnamed driver's row into a recycled view must clear the name text instead
        // of keeping the named driver's.
        assertEquals("", ((TextView) Ac_SearchTest.recycled(grabbers, 1, 0).findViewById(R.id.tv_supply_details_name)).getText().toString());
    }

    @Test
    public void grabbingShowsThePointsAndTheOrderTabShowsTheOrder() throws Exception {
        approvedAt("13800000703", LAT, LON);
        // The order tab is opened and shown empty before the grab, so the test proves the tab
        // picks up the new order without being reopened.
        Ac_Order tab = Robolectric.buildActivity(Ac_Order.class).setup().get();
        TestBackend.await(() -> tab.findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
        Ac_SupplyDetail screen = open(1L);

        Dialog success = grab(screen);
        assertEquals("完成装运即可获得20积分", message(success));
        TestBackend.await(() -> text(tab, R.id.tv_order_chufadi).length() > 0);
        assertEquals("大同市云冈区口泉煤炭集运站", text(tab, R.id.tv_order_chufadi));
        // The grab stores an order for this phone with status "1".
        assertEquals("1", backend.store.table("orders").find("tel", "13800000703").getString("status"));

        // rl3 on the success dialog closes the detail screen.
        success.findViewById(R.id.rl3).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notApprovedOpensTheAuthenticationAndItsAnswerGrabsAgain() throws Exception {
        // The driver is registered but not approved, so the grab asks him to complete his details
        // first.
        driverAt("13800000704", LAT, LON);
        Ac_SupplyDetail screen = open(1L);

        screen.findViewById(R.id.bt_qiangdan).performClick();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您审核未通过,请先完善个人信息", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent authentication = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Ac_Authentication.class.getName(), authentication.getComponent().getClassName());
        // The authentication screen receives the supply's id under "id", so that it can hand it
        // back.
        assertEquals(1L, authentication.getSerializableExtra("id"));

        // Approval is set in the store before the result is delivered, so the grab that the result
        // triggers passes the check.
        backend.store.driverByTel("13800000704").put("checkState", "1");
        shadowOf(screen).receiveResult(authentication, 4, null);
        // Waiting for a broadcast is the sign that the repeated grab has finished. After it, an
        // order row exists for the phone.
        TestBackend.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNotNull(backend.store.table("orders").find("tel", "13800000704"));
    }

    @Test
    public void anOrderUnderWayRefusesASecondGrab() throws Exception {
        DriverVO driver = approvedAt("13800000705", LAT, LON);
        // The driver already holds supply 2 through s10024, so that order still under way blocks a
        // grab of supply 1.
        TestBackend.post(new ParamsService().s10024(driver.getTokenId(), driver.getTel(), 2L, 39.5158, 112.2961));

        assertEquals("同一时间只能预定一单货源！", message(grab(open(1L))));
    }

    @Test
    public void aSoldOutSupplyIsRefused() throws Exception {
        approvedAt("13800000706", LAT, LON);
        JSONObject supply = backend.store.supply.byId(9);
        int sold = supply.getIntValue("saleNum");
        // Setting saleNum equal to supplyNum leaves supply 9 with nothing to sell. The finally
        // block restores the shared row for later tests.
        supply.put("saleNum", supply.getIntValue("supplyNum"));
        try {
            assertEquals("此货源刚刚被抢光啦！", message(grab(open(9L))));
        } finally {
            supply.put("saleNum", sold);
        }
    }

    @Test
    public void tooFarFromTheLoadingPointIsRefused() throws Exception {
        // The driver is placed away from supply 1's loading point, and the refusal must also leave
        // no order behind.
        approvedAt("13800000707", 38.2863, 109.7372);

        assertEquals("司机不在装货点！", message(grab(open(1L))));
        assertEquals(null, backend.store.table("orders").find("tel", "13800000707"));
    }

    @Test
    public void confirmingAScannedLoadBooksTheSupply() throws Exception {
        approvedAt("13800000708", 39.2768, 110.2773);
        // The scan extras switch the screen into load-confirm mode, which changes the button's
        // label.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), Ac_SupplyDetail.class)
                .putExtra("EQ_id", 5L).putExtra("EQ_uuid", "318185").putExtra("isSMiao", true);
        Ac_SupplyDetail screen = open(scanned);
        assertEquals("确认装车", text(screen, R.id.bt_qiangdan));

        assertEquals("完成装运即可获得30积分", message(grab(screen)));
        // The first broadcast after a confirmed load carries index 2.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getIntExtra("index", 0));
        assertNotNull(backend.store.table("orders").find("tel", "13800000708"));
    }
}
