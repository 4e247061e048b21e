/*
 * Lays out a side bar 270 pixels tall so each of its 27 letter rows is 10 pixels high. A touch is
 * then pressed, moved and lifted on it. The test checks that the listener hears only changes of
 * letter, and that the tag view shows the touched letter while the finger is down and hides again
 * on lift.
 */
package com.telnotix.driver.weight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void theLetterUnderTheFingerIsToldAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar sideBar = new SideBar(activity, null);
        TextView tag = new TextView(activity);
        tag.setVisibility(View.INVISIBLE);
        final List<String> told = new ArrayList<String>();
        sideBar.setTextView(tag);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                told.add(s);
            }
        });
        // 27 rows (A-Z, #) of 10 pixels
        sideBar.layout(0, 0, 30, 270);

        // At y 25, row 25 / 10 = 2 is touched, the third letter, "C".
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, 25, 0));
        assertEquals("C", tag.getText().toString());
        assertEquals(View.VISIBLE, tag.getVisibility());
        // y 28 is still row 2, so the listener should hear nothing new.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 15, 28, 0));
        // At y 265, the row is 26, the last one, "#".
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 15, 265, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 15, 265, 0));

        // Only the two changes were reported; the move inside "C" added nothing.
        assertEquals("[C, #]", told.toString());
        // Lifting the finger hides the tag again.
        assertEquals(View.INVISIBLE, tag.getVisibility());
    }
}
