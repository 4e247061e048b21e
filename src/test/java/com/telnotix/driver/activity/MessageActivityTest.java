/*
 * Tests the message list that is kept in the local notification database. Each test starts from an
 * empty table. store inserts n unread rows titled 1 to n, where a higher number has a later time,
 * and pullUp scrolls to the end and drags upward to load the next page. The list shows ten rows a
 * page, newest first, and marks the stored rows read when it opens.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telnotix.driver.R;
import com.telnotix.driver.biz.Notifications;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.pulltorefresh.PullToRefreshListViewTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void noStoredMessages() {
        // the store outlives one test's Application
        new Notifications(RuntimeEnvironment.getApplication()).deleteNotifications();
    }

    private static void store(Application app, int n) {
        for (int i = 1; i <= n; i++) {
            ContentValues values = new ContentValues();
            values.put("title", "消息" + i);
            values.put("content", "内容" + i);
            // For n up to 25 the times run from 10:11 to 10:35, so the row with the higher i is
            // always the newer one.
            values.put("noti_time", "2017-07-14 10:" + (10 + i));
            values.put("is_read", "false");
            DBHelper.getInstance(app).insertNotification(values);
        }
    }

    /** Scrolls the list to its end, then pulls up from there. */
    private static void pullUp(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        // Selecting the last row puts the list at its end, where an upward drag loads more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Drags from 20 pixels above the view's bottom up to 20 pixels from its top, and idle then
        // runs the load it triggers.
        PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewestFirstTenAPageAndMarksRead() {
        Application app = RuntimeEnvironment.getApplication();
        store(app, 25);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.lv_message);
        ListView list = ptr.getRefreshableView();
        // The list wraps its adapter with the pull-to-refresh header and footer, so row counts and
        // items are read from the wrapped adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // The first page holds 10 rows, with the newest, 25, first, and opening it leaves no
        // unread row in the table.
        assertEquals(10, adapter.getCount());
        assertEquals("消息25", ((HashMap<?, ?>) adapter.getItem(0)).get("title"));
        assertEquals(0, DBHelper.getInstance(app).queryNotifications(app, 0, "false").size());

        pullUp(ptr);
        // The second pull appends rows 15 down to 6 at positions 10 to 19, and the third adds 5
        // down to 1, for 25 in all.
        assertEquals(20, adapter.getCount());
        assertEquals("消息15", ((HashMap<?, ?>) adapter.getItem(10)).get("title"));
        pullUp(ptr);
        assertEquals(25, adapter.getCount());
        assertEquals("消息1", ((HashMap<?, ?>) adapter.getItem(24)).get("title"));
    }

    @Test
    public void showsTheEmptyViewWithoutMessages() {
        // With the table emptied before the test, the empty view shows and the list itself is
        // gone.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_message_empty_data).getVisibility());
        assertEquals(View.GONE, ((PullToRefreshListView) activity.findViewById(R.id.lv_message)).getRefreshableView().getVisibility());
    }
}
