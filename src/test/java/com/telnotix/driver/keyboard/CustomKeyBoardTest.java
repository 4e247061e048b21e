package com.telnotix.driver.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.telnotix.driver.R;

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
        plate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());
    }

    private View view(int id) {
        return keyboard.findViewById(id);
    }

    private void tap(int gridId, String key) {
        GridView grid = (GridView) view(gridId);
        assertTrue(grid.isShown());
        for (int i = 0; i < grid.getCount(); i++) {
            if (key.equals(((GvCategoryBean) grid.getItemAtPosition(i)).getName())) {
                View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
                assertNotNull(key, cell);
                grid.performItemClick(cell, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    private void tapCategory(int position) {
        ((GridView) view(R.id.gv_category)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void provinceThenLettersAndDigitsMakeThePlate() {
        tap(R.id.gv_province, "晋");
        assertTrue(view(R.id.gv_letters).isShown());
        tap(R.id.gv_letters, "A");
        tapCategory(3);
        tap(R.id.gv_nums, "1");
        view(R.id.tv_zero).performClick();
        assertEquals("晋A10", plate.getText().toString());

        view(R.id.ib_back).performClick();
        tapCategory(4);

        assertEquals("晋A1", plate.getText().toString());
        assertFalse(keyboard.isShowing());
    }

    @Test
    public void deletingTheLastCharacterGoesBackToProvinces() {
        tap(R.id.gv_province, "京");
        tap(R.id.gv_letters, "-2");

        assertEquals("", plate.getText().toString());
        assertTrue(view(R.id.gv_province).isShown());
        assertFalse(view(R.id.gv_letters).isShown());
    }
}
