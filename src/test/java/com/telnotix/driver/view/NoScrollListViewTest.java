package com.telnotix.driver.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoScrollListViewTest {

    @Test
    public void insideAScrollingPageEveryRowIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView page = new ScrollView(activity);
        NoScrollListView list = new NoScrollListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"1", "2", "3", "4", "5"}));
        page.addView(list);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, list.getChildCount());
    }
}
