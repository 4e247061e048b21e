/*
 * Opens the plate field's keyboard dialog by touching the field, then taps its key grids through
 * Ac_UserCentreTest.tap. The test checks that removing the only character empties the field and
 * swaps the letters grid back for the province grid. openKeyboard runs before each test and leaves
 * the shown dialog in keyboard for the test to use.
 */
package com.telnotix.driver.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telnotix.driver.R;
import com.telnotix.driver.activity.Ac_UserCentreTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The plate field and its keyboard, tapped as a driver enters a plate. */
@RunWith(RobolectricTestRunner.class)
public class CustomKeyBoardTest {
    private CustomerEditText plate;
    private Dialog keyboard;

    @Before
    public void openKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plate = new CustomerEditText(activity);
        activity.setContentView(plate);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN on the field is enough to bring up the keyboard; idling the looper
        // lets the dialog show.
        plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is taken as the most recently shown one, so nothing else may show a dialog
        // during setup.
        keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());
    }

    private View view(int id) {
        return keyboard.findViewById(id);
    }

    @Test
    public void deletingTheLastCharacterGoesBackToProvinces() {
        Ac_UserCentreTest.tap(keyboard, R.id.gv_province, "京");
        // The test's name treats the "-2" key as delete; here it removes the one province
        // character just typed.
        Ac_UserCentreTest.tap(keyboard, R.id.gv_letters, "-2");

        assertEquals("", plate.getText().toString());
        // isShown also checks the view's ancestors, so it tests which grid is really on screen.
        assertTrue(view(R.id.gv_province).isShown());
        assertFalse(view(R.id.gv_letters).isShown());
    }
}
