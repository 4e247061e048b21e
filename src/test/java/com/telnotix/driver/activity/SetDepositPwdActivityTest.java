/*
 * Opens the deposit password screen with no extras and checks that its return arrow finishes the
 * screen.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.telnotix.driver.R;

@RunWith(RobolectricTestRunner.class)
public class SetDepositPwdActivityTest {

    @Test
    public void opensAndReturns() {
        // setup() runs the lifecycle through resume, so the click reaches a fully created screen.
        SetDepositPwdActivity screen = Robolectric.buildActivity(SetDepositPwdActivity.class).setup().get();
        screen.findViewById(R.id.iv_boundcard_return).performClick();
        assertTrue(screen.isFinishing());
    }
}
