/*
 * Reaches the web page screen the way the wallet screen opens it, then checks the page title and
 * the address loaded into its WebView.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.utils.IMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestBackend.start();
    }

    @Test
    public void opensTheWalletRulesPageWithItsTitle() throws Exception {
        // A login comes first, and the purse screen reads the balance from its extras.
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400031", "dev-31");
        Bundle bundle = new Bundle();
        bundle.putString(IMap.BALANCE, "0.0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPurseActivity.class).putExtras(bundle);
        MyPurseActivity purse = Robolectric.buildActivity(MyPurseActivity.class, intent).setup().get();

        purse.getRightBt1().performClick();
        // The first right button starts the web screen; that intent is then built into an activity
        // here, since Robolectric does not start it.
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(purse).getNextStartedActivity()).setup().get();

        assertEquals("提现说明", ((TextView) page.findViewById(R.id.titleName)).getText().toString());
        // The WebView's shadow records the last URL it was asked to load.
        assertEquals("http://files.example/android_driver/tixian.html", shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
