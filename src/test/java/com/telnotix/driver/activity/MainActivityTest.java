/*
 * Drives the app's launcher flow under Robolectric against a test backend that is started once for
 * the class. launch builds MainActivity from the package's launch intent. next checks which
 * activity a screen started and builds that activity from the same intent, so tests chain the
 * screens by hand: main, then login or the tabs. tabs logs a number in and marks the first start
 * done, so the launcher shows one page and, after a second of looper time, finishes into
 * TelnotixActivity. tab reads the current tab's intent, and MyActivityTest reuses launch, next,
 * tabs and tab.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnotix.dialog.DialogInterface;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.config.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** The app from its launcher: guide, start page, login, splash and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every test: the SMS codes and driver records it keeps are read back to finish
     * logins and check their results.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** MainActivity as the manifest starts it. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent carries the MAIN action and LAUNCHER category, so MainActivity starts
        // as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, post-create, resume and visible, so the views are laid out
        // before a test touches them.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The screen the activity started, built from the intent it started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
        // same start returns null; with nothing started, the next line throws a
        // NullPointerException.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** A returning start with tel logged in: the splash, then the tabs. */
    static TelnotixActivity tabs(String tel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is derived from tel, so each number logs in from its own device.
        TestBackend.login(app, tel, "dev-" + tel);
        // Without this, the launcher shows the three-page guide instead of a single page.
        AppSettings.setFirstStart(app);
        MainActivity main = launch();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
        // Moves the main looper's clock on by one second so the splash's delayed step runs before
        // the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(main.isFinishing());
        return next(main, TelnotixActivity.class);
    }

    /**
     * The intent of the current tab's screen. Robolectric's TabHost keeps the tabs and the current
     * one but launches no tab screen: a test builds the screen from this intent.
     */
    static Intent tab(TelnotixActivity tabs) {
        return shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }

    /**
     * setText fires the field's text watchers as typing would, which is what turns the get-code
     * button clickable.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void firstStartShowsTheGuideThenLogsInToTheSupplyTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        // On first start the guide has three pages, and the start button is shown on the last one,
        // index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // idle runs the page-change callbacks posted by setCurrentItem before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        View start = main.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(main.isFinishing());

        View getCode = login.findViewById(R.id.get_vCode);
        // The get-code button stays unclickable until the phone field holds a full number, and
        // becomes clickable once it does.
        assertFalse(getCode.isClickable());
        type(login, R.id.et_phone, "13905090001");
        assertTrue(getCode.isClickable());
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the code is requested, the button shows a countdown label ending in the retry text.
        assertTrue(((TextView) getCode).getText().toString().endsWith("秒后重新获取"));
        // The latest dialog closing marks the code request as finished, so the backend has stored
        // the code.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The backend keeps the code it sent for each phone, and typing that code back passes the
        // code check.
        type(login, R.id.et_yzm, backend.store.smsCodes.get("13905090001"));
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.await(login::isFinishing);

        // A successful login stores the phone and the backend's token id, and registers a push
        // alias containing the phone, which is found in the JPush log tag.
        assertEquals("13905090001", AppSettings.getTokenTel(app));
        assertEquals(backend.store.driverByTel("13905090001").getString("tokenId"), AppSettings.getTokenId(app));
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(log -> log.msg.contains("tel_13905090001_")));
        TelnotixActivity tabs = next(login, TelnotixActivity.class);
        // Login lands on the supply tab, with its radio button checked and Ac_Supply as the tab's
        // screen.
        assertEquals("supply", tabs.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button2)).isChecked());
        assertEquals(Ac_Supply.class.getName(), tab(tabs).getComponent().getClassName());
    }

    @Test
    public void returningStartWithALoginGoesToTheTabsThatButtonsAndBroadcastSwitch() throws Exception {
        TelnotixActivity tabs = tabs("13905090002");
        // Button 0 selects the service tab, whose screen is Ac_Cooperation, and button 4 shows
        // MyActivity.
        tabs.findViewById(R.id.radio_button0).performClick();
        assertEquals("service", tabs.getTabHost().getCurrentTabTag());
        assertEquals(Ac_Cooperation.class.getName(), tab(tabs).getComponent().getClassName());
        tabs.findViewById(R.id.radio_button4).performClick();
        assertEquals(MyActivity.class.getName(), tab(tabs).getComponent().getClassName());

        // A changeTab broadcast with index 3 selects the order tab and checks its button as a tap
        // would, and idle delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("changeTab").putExtra("index", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("order", tabs.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button3)).isChecked());
        assertEquals(Ac_Order.class.getName(), tab(tabs).getComponent().getClassName());
    }

    @Test
    public void loginRefusesABadPhoneNoCodeAWrongCodeNoAgreementAndAnotherDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id differs from the one the backend has bound to this number, so the last
        // login attempt fails the device check.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("dev-13905090003");
        // The backend serves its replies under this same lock, so the binding is written while
        // holding it.
        synchronized (backend.store) {
            backend.store.devices.put("13905090003", "the-bound-phone");
        }
        MainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.start).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        View loginButton = login.findViewById(R.id.btn_login);

        // With nine digits the code button stays off, and login fails the phone check first.
        type(login, R.id.et_phone, "139050900");
        assertFalse(login.findViewById(R.id.get_vCode).isClickable());
        loginButton.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13905090003");
        loginButton.performClick();
        // Once the phone is valid, the next check is for an empty code.
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.get_vCode).performClick();
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        String code = backend.store.smsCodes.get("13905090003");
        // Picks whichever of two codes cannot equal the stored one, so the wrong-code toast is
        // certain.
        type(login, R.id.et_yzm, code.equals("111111") ? "222222" : "111111");
        loginButton.performClick();
        TestBackend.await(() -> "验证码输入错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_yzm, code);
        ((CheckBox) login.findViewById(R.id.checkBox_contact)).setChecked(false);
        // A correct code with the agreement unchecked is refused on the agreement alone.
        loginButton.performClick();
        assertEquals("请阅读并同意云途服务协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkBox_contact)).setChecked(true);
        loginButton.performClick();
        // Everything else passes, so the custom info dialog reports the bound-device refusal, and
        // no token is stored, which leaves the token phone empty.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof DialogInterface);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_title);
        assertEquals("#绑定外设备登录#", title.getText().toString());
        assertFalse(login.isFinishing());
        assertEquals("", AppSettings.getTokenTel(app));

        // The agreement link opens WebBrowserActivity with action_deal under action_key.
        login.findViewById(R.id.tv_web).performClick();
        Intent deal = shadowOf(login).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("action_deal", deal.getStringExtra("action_key"));
    }

    @Test
    public void returningStartWithoutALoginShowsTheStartPage() {
        // Marks the first start done without a login: one page, the ll_v3 block hidden, and start
        // leads to login rather than the tabs.
        AppSettings.setFirstStart(RuntimeEnvironment.getApplication());
        MainActivity main = launch();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_v3).getVisibility());
        main.findViewById(R.id.start).performClick();
        next(main, LoginActivity.class);
    }
}
