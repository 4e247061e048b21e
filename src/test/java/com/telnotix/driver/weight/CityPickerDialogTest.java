/*
 * Turns the city picker's province wheel forward by one row. It then checks that the dependent
 * lists are refilled from the new province: its cities, the city wheel back on its first item, and
 * that city's districts. It also checks that text is really drawn in the centre row of the
 * province and district wheels. The wheel is rendered into a bitmap and the centre row is scanned
 * for dark, opaque pixels.
 */
package com.telnotix.driver.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.telnotix.driver.entity.Province;
import com.telnotix.driver.weight.wheel.widget.WheelView;
import com.telnotix.driver.weight.wheel.widget.WheelViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {

    /**
     * Province ids in list order, so whole lists can be compared with equals.
     */
    private static List<String> ids(List<Province> regions) {
        List<String> ids = new ArrayList<String>();
        for (Province region : regions) {
            ids.add(region.getId());
        }
        return ids;
    }

    /** Whether the wheel draws dark (text) pixels inside its centre row. */
    private static boolean drawsTextInTheCentre(WheelView wheel) {
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        // The wheel shows five rows, so the centre row spans 2 to 3 item heights. For a height of
        // 250, itemHeight is 50 and y runs from 102 to 147; the 2-pixel inset keeps off the row's
        // edges.
        int itemHeight = wheel.getHeight() / 5;
        for (int y = 2 * itemHeight + 2; y < 3 * itemHeight - 2; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as text when it is more than half opaque and its red channel is
                // below 0x60.
                if (Color.alpha(bitmap.getPixel(x, y)) > 128 && Color.red(bitmap.getPixel(x, y)) < 0x60) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * NATIVE graphics makes draw() paint real pixels into the bitmap; drawsTextInTheCentre depends
     * on that.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turningTheProvinceRefillsCitiesAndDistricts() {
        CityPickerDialog dialog = WheelViewTest.showPicker();
        WheelView province = dialog.getWheelView_province();
        // Before the turn, the cities are those of the first province.
        assertEquals(Arrays.asList("140100", "140200", "140600"), ids(dialog.getCityBeans()));

        // Drags up by one row in 5 steps of 50 ms and holds still before lifting, so the wheel
        // should settle one item on without flinging.
        WheelViewTest.drag(province, -province.getHeight() / 5f, 5, 50, true);

        assertEquals("150000", dialog.getProvinceBeens().get(province.getCurrentItem()).getId());
        assertEquals(Arrays.asList("150100", "150200", "150600"), ids(dialog.getCityBeans()));
        assertEquals(0, dialog.getWheelView_city().getCurrentItem());
        assertEquals(Arrays.asList("150102", "150103", "150105"), ids(dialog.getDistrictBeans()));
        assertTrue(drawsTextInTheCentre(province));
        assertTrue(drawsTextInTheCentre(dialog.getWheelView_district()));
    }
}
