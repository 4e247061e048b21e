/*
 * Inserts notifications through the DBHelper singleton, marks the unread ones as read, adds
 * another and checks the unread and total counts that result.
 */
package com.telnotix.driver.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.telnotix.driver.biz.Notifications;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Before
    public void noStoredMessages() {
        // the store outlives one test's Application
        new Notifications(RuntimeEnvironment.getApplication()).deleteNotifications();
    }

    /**
     * Each arrival uses the title as its content too, has a fixed time and is stored unread, with
     * is_read as the string "false".
     */
    private static void arrive(DBHelper db, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", title);
        values.put("noti_time", "2017-07-14 10:00");
        values.put("is_read", "false");
        db.insertNotification(values);
    }

    @Test
    public void unreadCountAfterMarkingRead() {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper db = DBHelper.getInstance(app);
        arrive(db, "a");
        arrive(db, "b");
        ContentValues read = new ContentValues();
        read.put("is_read", "true");

        // Both unread rows are updated, so the call returns 2.
        assertEquals(2, db.updateNotifications(app, "false", read));
        arrive(db, "c");

        // Only the later arrival c is still unread, and all three rows remain in the table.
        assertEquals(1, db.queryNotifications(app, 0, "false").size());
        assertEquals("c", db.queryNotifications(app, 0, "false").get(0).get("title"));
        assertEquals(3, db.queryAllNotifications(app, 0).size());
    }
}
