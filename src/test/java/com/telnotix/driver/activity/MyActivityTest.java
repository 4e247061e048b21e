/*
 * Covers the profile tab, reached the way a user reaches it. me logs a number in through
 * MainActivityTest.tabs and taps the fourth button. It then builds MyActivity from that tab's
 * intent and waits until the phone field shows the number, which marks the profile reply as
 * applied. Tests edit the driver record in the shared backend store before opening the tab, then
 * check the fields shown, the screens each row starts, the credits mall, the update offer and
 * download, logout and the avatar upload. One test holds the store's lock so that a row is tapped
 * before the profile reply arrives.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.OSS.UpdateService;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.utils.IMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** The "me" tab, reached from the launcher with a driver logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** The launcher, the splash, the tabs, then the "me" tab with its profile loaded. */
    private static MyActivity me(String tel) throws Exception {
        TelnotixActivity tabs = MainActivityTest.tabs(tel);
        tabs.findViewById(R.id.radio_button4).performClick();
        MyActivity my = Robolectric.buildActivity(MyActivity.class, MainActivityTest.tab(tabs)).setup().get();
        TestBackend.await(() -> text(my, R.id.tv_phone).equals(tel));
        return my;
    }

    private static String text(MyActivity my, int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    private static String opened(MyActivity my, int id) {
        my.findViewById(id).performClick();
        // getShortClassName is relative to the package, which is why the expected names begin with
        // a dot.
        return shadowOf(my).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void showsTheProfileAndOpensItsEntries() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13905090011", "dev-13905090011");
        // The stored driver is edited before me runs, so the profile reply carries these values.
        JSONObject driver = backend.store.driverByTel("13905090011");
        driver.put("name", "郭师傅");
        driver.put("balanceValue", 356.785);
        driver.put("integralValue", 120);
        driver.put("driverLevel", "3");
        driver.put("checkState", "1");
        MyActivity my = me("13905090011");

        assertEquals("郭师傅", text(my, R.id.tv_name));
        // The balance 356.785 is shown rounded to two places, 356.79, and the integral value is
        // shown as given.
        assertEquals("356.79", text(my, R.id.tv_money));
        assertEquals("120", text(my, R.id.tv_integral));
        // checkState 1 shows the passed status, and driverLevel 3 puts three children in the
        // rating container.
        assertEquals("审核通过", text(my, R.id.tv_validation));
        assertEquals(3, ((ViewGroup) my.findViewById(R.id.ratingBar_container)).getChildCount());
        assertEquals("v1.0", text(my, R.id.tv_banben));

        my.findViewById(R.id.rl_my_money).performClick();
        // The wallet row passes the balance text as shown, 356.79, under IMap.BALANCE, not the
        // stored number.
        assertEquals("356.79", shadowOf(my).getNextStartedActivity().getStringExtra(IMap.BALANCE));
        assertEquals(".activity.MyShuHuoZhuActivity", opened(my, R.id.btn_shipper));
        assertEquals(".activity.MyAllrunActivity", opened(my, R.id.btn_allrun));
        assertEquals(".activity.MessageActivity", opened(my, R.id.rl_mesnb));
        assertEquals(".activity.Ac_Authentication", opened(my, R.id.authentication));
    }

    @Test
    public void opensTheCreditsMallOfTheDriver() throws Exception {
        MyActivity my = me("13905090012");
        my.findViewById(R.id.rl_jfduih).performClick();
        // The mall starts only after a reply arrives, so the test waits for a started intent
        // before following it.
        TestBackend.await(() -> shadowOf(my).peekNextStartedActivity() != null);
        CreditActivity mall = MainActivityTest.next(my, CreditActivity.class);

        String url = shadowOf((WebView) mall.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The autologin URL carries the profile's user id and the driver's credits, which are 0
        // for a new driver.
        assertTrue(url, url.startsWith("http://www.duiba.com.cn/autoLogin/autologin?uid=" + my.userId + "&credits=0&"));
        assertEquals("积分商城", ((TextView) mall.findViewById(R.id.titleName)).getText().toString());
        assertTrue(CreditActivity.creditsListener != null);
    }

    @Test
    public void offersTheUpdateAndDownloadsIt() throws Exception {
        MyActivity my = me("13905090013");
        my.findViewById(R.id.rl_checkUpdate).performClick();
        // The check for an update answers asynchronously, and the offer dialog shows the release
        // notes from the backend.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增合作点地图导航\n优化抢单速度\n修复已知问题", shadowOf(offer).getMessage().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services but runs none, so the test builds UpdateService
        // from the recorded intent and starts it itself.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        // The download lands in SDCARD_PATH under the app name plus .apk, and the wait ends when
        // its length matches the stored file, after which the bytes are compared.
        File file = new File(UrlConstant.SDCARD_PATH, app.getString(R.string.app_name) + ".apk");
        byte[] apk = backend.store.files.get("/app/driver.apk");
        TestBackend.await(() -> file.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void saysUpToDateWhenItIs() throws Exception {
        MyActivity my = me("13905090014");
        // A backend versionName of 1.0 matches the v1.0 the profile shows, so the check reports up
        // to date, and finally puts back 1.1 for the other tests.
        backend.store.version.put("versionName", "1.0");
        try {
            my.findViewById(R.id.rl_checkUpdate).performClick();
            TestBackend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.store.version.put("versionName", "1.1");
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logsOutToLoginAndANewStartAsksToLogIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper db = DBHelper.getInstance(app);
        ContentValues message = new ContentValues();
        message.put("title", "审核通过");
        message.put("content", "您的身份验证已通过");
        message.put("noti_time", "2017-07-14 10:00");
        message.put("is_read", "false");
        // A stored unread message lets the test show that logout empties the message table.
        db.insertNotification(message);
        MyActivity my = me("13905090015");
        assertFalse(db.queryNotifications(app, 0, "false").isEmpty());

        my.findViewById(R.id.logoff).performClick();
        // Confirming the dialog starts login in a new, cleared task, finishes the tab, empties the
        // token id and deletes every message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(my).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(my.isFinishing());
        assertEquals("", AppSettings.getTokenId(app));
        assertTrue(DBHelper.getInstance(app).queryAllNotifications(app, 0).isEmpty());

        // After logout, a fresh launch stays open past the splash delay, shows one page, and leads
        // to login from start.
        MainActivity main = MainActivityTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(main.isFinishing());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        assertEquals(1, pager.getAdapter().getCount());
        main.findViewById(R.id.start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadsAPickedAvatar() throws Exception {
        // Ac_UserCentreTest's helpers supply me.png as the image picked from local storage.
        Ac_UserCentreTest.photo("me.png");
        MyActivity my = me("13905090016");
        my.findViewById(R.id.tv_fromLocal).performClick();
        Ac_UserCentreTest.pick(my);
        TestBackend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The stored icon URL is built from the driver's user id.
        assertEquals("http://images.oss.example/driver_" + my.userId + "_icon",
                backend.store.driverByTel("13905090016").getJSONObject("user").getString("icons"));
    }

    @Test
    public void theCreditsRowTappedBeforeTheProfileOpensNothing() throws Exception {
        TelnotixActivity tabs = MainActivityTest.tabs("13905090017");
        tabs.findViewById(R.id.radio_button4).performClick();
        MyActivity my;
        synchronized (backend.store) { // the profile's reply waits
            // While this thread holds the store's lock, the profile is not served, so the credits
            // row is tapped before the user id is known; once the lock is released the profile
            // loads, and no screen has been started.
            my = Robolectric.buildActivity(MyActivity.class, MainActivityTest.tab(tabs)).setup().get();
            my.findViewById(R.id.rl_jfduih).performClick();
        }

        TestBackend.await(() -> text(my, R.id.tv_phone).equals("13905090017"));
        assertNull(shadowOf(my).getNextStartedActivity());
    }
}
