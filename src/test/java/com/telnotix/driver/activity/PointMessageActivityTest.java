/*
 * Opens the point message screen straight from an intent, checks what its text view shows for two
 * sets of extras, and checks that its button finishes the screen.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telnotix.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointMessageActivityTest {

    @Test
    public void showsTheGivenMessageAndClosesOnItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointMessageActivity.class);
        intent.putExtra("tNo", "action_loadcar");
        intent.putExtra("message", "订单已打印");
        // setup() has run through resume, so the text has already been set from the extras when it
        // is read.
        PointMessageActivity activity = Robolectric.buildActivity(PointMessageActivity.class, intent).setup().get();

        assertEquals("订单已打印", ((TextView) activity.findViewById(R.id.tv_pointmessage)).getText().toString());
        assertEquals("返回首页", ((TextView) activity.findViewById(R.id.btn_fanhuiorder_text)).getText().toString());
        activity.findViewById(R.id.btn_fanhuiorder).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScannedCodeWithoutANumberSaysThePrintFailed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointMessageActivity.class);
        // Here tNo holds a key=value string, a t extra is added and there is no message extra; the
        // screen must show the print-failed text instead.
        intent.putExtra("tNo", "tNo=A102");
        intent.putExtra("t", "7");
        PointMessageActivity activity = Robolectric.buildActivity(PointMessageActivity.class, intent).setup().get();

        assertEquals("打印失败，请重新扫描", ((TextView) activity.findViewById(R.id.tv_pointmessage)).getText().toString());
    }
}
