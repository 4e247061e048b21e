/*
 * Robolectric tests that deliver the push service's broadcasts to the app and check how the app
 * reacts. A "received" notification is expected to be stored unread with its title, content and
 * time, to be announced by a package-scoped "refreshMsg" broadcast, and to leave the check state
 * at "1". An "opened" notification is expected to start MessageActivity in a new task and to store
 * nothing. push builds each broadcast and drains the main looper, so the receiver's work is done
 * before any assertion reads the store.
 */
package com.telnotix.driver.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telnotix.driver.activity.MessageActivity;
import com.telnotix.driver.biz.Notifications;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * Runs before each test, so each test counts only the rows its own push wrote.
     */
    @Before
    public void noStoredMessages() {
        // the store outlives one test's Application
        new Notifications(RuntimeEnvironment.getApplication()).deleteNotifications();
    }

    /** The broadcast the push service sends to the app. */
    private static void push(Application app, String action, String title, String content, String extra) {
        Intent intent = new Intent(action);
        // The category carries the app's package name, as the push service's broadcast does, so a
        // receiver that filters on the package matches it.
        intent.addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_ALERT, content);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Draining the main looper delivers the broadcast and runs anything the receiver posted,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receivedPushIsStoredUnreadAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "认证通过", "您的司机认证已通过",
                "{\"action\":\"1001\",\"currentTimeMillis\":1500000000000}");

        ArrayList<HashMap<String, Object>> unread = DBHelper.getInstance(app).queryNotifications(app, 0, "false");
        assertEquals(1, unread.size());
        assertEquals("认证通过", unread.get(0).get("title"));
        assertEquals("您的司机认证已通过", unread.get(0).get("content"));
        // The time comes from currentTimeMillis in the extra, cut to the minute. The expected
        // value uses the same pattern and default zone, so the check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1500000000000L)), unread.get(0).get("noti_time"));
        boolean refreshMsg = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The |= keeps a match once found. Only a broadcast with both this action and the
            // app's own package counts.
            refreshMsg |= "refreshMsg".equals(sent.getAction()) && app.getPackageName().equals(sent.getPackage());
        }
        assertTrue(refreshMsg);
        // The push's extra carries action "1001"; the check state read back afterwards must be
        // "1".
        assertEquals("1", AppSettings.getCheckState(app));
    }

    @Test
    public void openedPushOpensTheMessageCentre() {
        Application app = RuntimeEnvironment.getApplication();
        push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "认证通过", "您的司机认证已通过", "{}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An opened push writes nothing; a zero count relies on the @Before having emptied the
        // store.
        assertEquals(0, DBHelper.getInstance(app).queryAllNotifications(app, 0).size());
    }
}
