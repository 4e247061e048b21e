/*
 * Drives the driver's shipper list screen end to end against a test backend that is started once
 * for the class. Each test first calls driverWith to log in a new driver and link shippers to him,
 * then calls open, which waits for the rows to load. The static helpers reach the ListView inside
 * the pull-to-refresh wrapper, read the names on fully visible rows and fake finger presses on a
 * row. The tests check ordering, the side-bar jump, dialing, search, deletion, the first page
 * after returning from an add, and a blank name.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.entity.FriendsInfo;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.weight.ShuHuoZhuDialog;
import com.telnotix.driver.weight.SideBar;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyShuHuoZhuActivityTest {
    /**
     * Kept so a test can read the backend's store directly, as the delete test does to count the
     * links that remain.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        // Started once before all tests; each test logs in its own phone number, so their shippers
        // do not mix.
        backend = TestBackend.start();
    }

    /** Logs in a fresh driver and links him to the shippers given as name, phone pairs (40014). */
    static void driverWith(String tel, String... shippers) throws Exception {
        // The password is derived from the phone, e.g. "dev-13705050001", so each test has its own
        // account.
        DriverVO driver = TestBackend.login(RuntimeEnvironment.getApplication(), tel, "dev-" + tel);
        List<FriendsInfo> list = new ArrayList<FriendsInfo>();
        // Shippers come as consecutive pairs: shippers[i] is the name and shippers[i+1] the phone,
        // so an odd count throws at the last index.
        for (int i = 0; i < shippers.length; i += 2) {
            FriendsInfo info = new FriendsInfo();
            info.setName(shippers[i]);
            info.setUser(new User());
            info.getUser().setTel(shippers[i + 1]);
            list.add(info);
        }
        // All pairs go out in one request with the login's token, so the links exist before any
        // screen asks for them.
        TestBackend.post(new ParamsService().s40014(driver.getTokenId(), tel, list));
    }

    /** My shippers as MyActivity opens it, once its list has arrived. */
    static MyShuHuoZhuActivity open(int rows) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, which issues the list request; the rows arrive
        // later, hence the wait.
        MyShuHuoZhuActivity activity = Robolectric.buildActivity(MyShuHuoZhuActivity.class,
                new Intent(app, MyShuHuoZhuActivity.class)).setup().get();
        awaitRows(list(activity, R.id.lv_myshuhuozhu), rows);
        return activity;
    }

    /** Waits until the list holds that many rows, then lets it lay them out. */
    static void awaitRows(ListView list, int rows) throws Exception {
        // Header views are subtracted so that rows counts only shipper rows; the wait repeats
        // until the two match.
        TestBackend.await(() -> list.getCount() - list.getHeaderViewsCount() == rows);
        // Advancing the main looper 100 ms lets the adapter's change be laid out before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static ListView list(android.app.Activity activity, int id) {
        // The id names the pull-to-refresh wrapper; the rows live in the ListView it wraps.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The names on the rows the list shows. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_myshuhuozhu_name);
            // A row whose bottom lies below the list's height is only partly on screen and is
            // skipped, and so are rows without the name view, such as headers.
            if (name != null && list.getChildAt(i).getBottom() <= list.getHeight()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** A finger on the row showing name, held for holdMs. */
    static void press(ListView list, String name, long holdMs) {
        View child = null;
        // The loop does not stop at a match, so with duplicate names the last matching row wins; a
        // name that is not on screen leaves child null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.tv_myshuhuozhu_name);
            if (row != null && name.equals(((TextView) row).getText().toString())) {
                child = list.getChildAt(i);
            }
        }
        // Coordinates are in the list's own space: the row's horizontal centre and its vertical
        // middle.
        float x = child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling holdMs between down and up lets the framework's timers run; in these tests 50 ms
        // reads as a tap and 1000 ms as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        // The extra 200 ms lets the click or long click that the up completes run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void listsByInitialJumpsByTheSideBarAndDials() throws Exception {
        driverWith("13705050001", "李师傅", "13605050101", "陈师傅", "13605050102", "安师傅", "13605050103",
                "孔师傅", "13605050104", "丁师傅", "13605050105", "何师傅", "13605050106", "白师傅", "13605050107",
                "郭师傅", "13605050108", "金师傅", "13605050109", "范师傅", "13605050110");
        MyShuHuoZhuActivity activity = open(10);
        ListView list = list(activity, R.id.lv_myshuhuozhu);
        // Ten shippers are linked, but only the six rows fully on screen are read, in the order
        // the screen sorts them.
        assertEquals("[安师傅, 白师傅, 陈师傅, 丁师傅, 范师傅, 郭师傅]", names(list).toString());

        SideBar sideBar = (SideBar) activity.findViewById(R.id.sideBar);
        // 3.5/27 of the bar's height is the middle of the fourth of 27 equal bands, the one the
        // trailing comment names.
        float y = sideBar.getHeight() * 3.5f / 27; // D
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the jump, the first fully visible row must be 丁师傅; on failure the message shows
        // the whole list.
        assertEquals(names(list).toString(), "丁师傅", names(list).get(0));

        // A 50 ms press is a tap, which must start a dial intent for that shipper's phone,
        // 13605050105.
        press(list, "丁师傅", 50);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13605050105", dial.getDataString());
    }

    @Test
    public void searchFindsShippersByPartOfTheirPhone() throws Exception {
        driverWith("13705050002", "王师傅", "13605050201", "赵师傅", "13605050322");
        MyShuHuoZhuActivity shippers = open(2);
        shippers.findViewById(R.id.lay_search).performClick();
        // The search screen is built from the intent that the click started, since Robolectric
        // does not start activities itself.
        Ac_SearchSHZ search = Robolectric.buildActivity(Ac_SearchSHZ.class,
                shadowOf(shippers).getNextStartedActivity()).setup().get();
        ListView list = list(search, R.id.lv_shz);

        ((EditText) search.findViewById(R.id.et_search)).setText("0503");
        // Advancing 800 ms lets work posted with a delay after the text change run; "0503" occurs
        // inside 13605050322 but not inside 13605050201, so one row is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        awaitRows(list, 1);
        assertEquals("[赵师傅]", names(list).toString());
        press(list, "赵师傅", 50);
        assertEquals("tel:13605050322", shadowOf(search).getNextStartedActivity().getDataString());

        ((EditText) search.findViewById(R.id.et_search)).setText("0999");
        // "0999" occurs in neither phone, so the empty-data view must show and the list must be
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        TestBackend.await(() -> search.findViewById(R.id.rl_order_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.lv_shz).getVisibility());
    }

    @Test
    public void aLongPressThenConfirmDeletesTheShipper() throws Exception {
        driverWith("13705050003", "王师傅", "13605050301", "赵师傅", "13605050302");
        MyShuHuoZhuActivity activity = open(2);
        ListView list = list(activity, R.id.lv_myshuhuozhu);

        // A 1000 ms hold is a long press, which opens the confirm dialog whose OK button is
        // clicked next.
        press(list, "赵师傅", 1000);
        ((ShuHuoZhuDialog) ShadowDialog.getLatestDialog()).btn_ok.performClick();
        awaitRows(list, 1);

        assertEquals("[王师傅]", names(list).toString());
        // Only the other shipper's link for this driver's phone may remain in the backend's
        // friends table.
        assertEquals(1, backend.store.table("friends").stream()
                .filter(link -> "13705050003".equals(link.getString("tel"))).count());
    }

    @Test
    public void backFromAnAddAfterAPullUpListsTheFirstPageOnce() throws Exception {
        // Eleven name and phone pairs, one more than the ten rows the first page shows.
        String[] shippers = new String[22];
        for (int i = 0; i < 11; i++) {
            shippers[2 * i] = "师傅" + i;
            // The phones run from 13605050610 to 13605050620; for example, i = 0 gives "136050506"
            // + 10.
            shippers[2 * i + 1] = "136050506" + (10 + i);
        }
        driverWith("13705050006", shippers);
        ActivityController<MyShuHuoZhuActivity> controller = Robolectric.buildActivity(MyShuHuoZhuActivity.class).setup();
        ListView list = list(controller.get(), R.id.lv_myshuhuozhu);
        awaitRows(list, 10);
        // Selecting the last item scrolls to the bottom, so the drag below pulls up for the next
        // page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView ptr = (PullToRefreshListView) controller.get().findViewById(R.id.lv_myshuhuozhu);
        // Dragging from 20 px above the bottom to 20 px from the top pulls the list up, which
        // loads the eleventh row.
        PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);
        awaitRows(list, 11);

        // Stopping and restarting through the same controller mimics leaving for the add screen
        // and coming back.
        controller.pause().stop();
        AppSettings.setIsAddOwn(RuntimeEnvironment.getApplication(), true); // as LeadingshuhuozhuActivity does after an add
        controller.restart().resume();
        // The restart must show only the first page: ten rows, neither the eleven held before nor
        // a doubled list.
        awaitRows(list, 10);
    }

    @Test
    public void aShipperWithoutANameIsListed() throws Exception {
        // The first shipper's name is a single space; the named shipper must still appear among
        // the rows.
        driverWith("13705050007", " ", "13605050701", "王师傅", "13605050702");
        assertTrue(names(list(open(2), R.id.lv_myshuhuozhu)).contains("王师傅"));
    }
}
