/*
 * Provides showPicker and drag, which CityPickerDialogTest also uses, and tests the province wheel
 * of a shown city picker. A slow drag that holds still before lifting settles on the nearest item.
 * A quick flick keeps running after the finger lifts and stops at the last item, index 4 of the
 * five provinces. drag sends a whole gesture, then advances the looper's clock so any scroll
 * animation finishes before the caller asserts.
 */
package com.telnotix.driver.weight.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telnotix.driver.R;
import com.telnotix.driver.weight.CityPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** A city picker shown as MyAllrunActivity shows it (5 provinces in the regions file). */
    public static CityPickerDialog showPicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityPickerDialog dialog = new CityPickerDialog(activity, R.style.dialog);
        dialog.show();
        // Idling lets the dialog lay out, so its wheels have a height that callers divide by 5.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Drags the finger from y by dy in steps of stepMs, optionally holding still before lifting. */
    public static void drag(WheelView wheel, float dy, int steps, long stepMs, boolean hold) {
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = down;
        // Every event in the gesture shares the same down time.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            t += stepMs;
            // Step i sits at a fraction i / steps of dy, so the last step reaches y + dy. For dy
            // -100 over 5 steps, the steps are -20, -40, -60, -80 and -100.
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
        if (hold) {
            // A further move to the same point 300 ms later ends the gesture standing still, so
            // the lift carries little speed.
            t += 300;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Ten seconds of looper time let any settle or fling animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void aDragSettlesOnTheNearestItem() {
        WheelView wheel = showPicker().getWheelView_province();
        int itemHeight = wheel.getHeight() / 5;

        // Up 1.6 rows from item 0: the nearest item is 2 rows on.
        drag(wheel, -1.6f * itemHeight, 8, 50, true);
        assertEquals(2, wheel.getCurrentItem());

        // Back down 0.4 row is nearer to staying than to moving one row, so item 2 holds.
        drag(wheel, 0.4f * itemHeight, 4, 50, true);
        assertEquals(2, wheel.getCurrentItem());
    }

    @Test
    public void aFlingRunsOnAndStopsAtTheLastItem() {
        WheelView wheel = showPicker().getWheelView_province();

        // One row in 2 steps of 5 ms, lifted without holding, is fast enough to fling past the
        // next item to the end.
        drag(wheel, -wheel.getHeight() / 5f, 2, 5, false);
        assertEquals(4, wheel.getCurrentItem());
    }
}
