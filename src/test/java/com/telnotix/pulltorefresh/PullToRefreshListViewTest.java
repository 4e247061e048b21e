/*
 * Drives a pull-to-refresh list through every mode. In each mode it pulls down from near the top,
 * then up from near the bottom, and records which refresh callbacks fire. Each mode's name is
 * written into the same list before its pulls, so the recorded sequence shows which mode every
 * callback came from. A final short pull, in the last mode, must add nothing.
 */
package com.telnotix.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    /** A finger drag over the view from y0 to y1 (view coordinates), in small steps. */
    public static void drag(View view, float y0, float y1) {
        // Ten moves, 10 ms apart, at x 100, then the lift at 120 ms on the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private static void layout(View view) {
        // The view is not in a window, so it is measured and laid out by hand at 480 by 800. The
        // loop lays it out again after each refresh completes.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void modeDecidesWhichEndRefreshes() {
        PullToRefreshListView ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        ptr.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
        final List<String> calls = new ArrayList<String>();
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        layout(ptr);

        // The expected string lists the modes in values() order: DISABLED, PULL_FROM_START,
        // PULL_FROM_END, BOTH.
        for (PullToRefreshBase.Mode mode : PullToRefreshBase.Mode.values()) {
            ptr.setMode(mode);
            calls.add(mode.name());
            // A 400-pixel pull down from y 100 should refresh only where the mode allows pulling
            // from the start.
            drag(ptr, 100, 500);
            // Ending the refresh, whether one started or not, lets the next pull refresh again.
            ptr.onRefreshComplete();
            layout(ptr);
            // A 400-pixel pull up from y 600 should refresh only where the mode allows pulling
            // from the end.
            drag(ptr, 600, 200);
            ptr.onRefreshComplete();
            layout(ptr);
        }
        // a pull shorter than the header does not refresh
        drag(ptr, 100, 130);

        // DISABLED records only its name, each one-ended mode records its one end, and BOTH
        // records down then up.
        assertEquals("[DISABLED, PULL_FROM_START, down, PULL_FROM_END, up, BOTH, down, up]", calls.toString());
    }
}
