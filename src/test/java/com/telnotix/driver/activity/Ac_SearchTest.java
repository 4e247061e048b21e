package com.telnotix.driver.activity;

import static com.telnotix.driver.activity.Ac_RoadTest.loaded;
import static com.telnotix.driver.activity.Ac_RoadTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.entity.DriverVO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Searching supply by place name (from the "全部" page) and shipper supply by phone (from "熟货主", type 1). */
@RunWith(RobolectricTestRunner.class)
public class Ac_SearchTest {

    @BeforeClass
    public static void start() throws Exception {
        TestBackend.start();
    }

    @Test
    public void searchesByPlaceNameAndShowsNothingWithoutAMatch() throws Exception {
        Ac_SupplyTest.login("13800000821");
        Ac_Search search = Robolectric.buildActivity(Ac_Search.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("黄骅");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView list = loaded(search, R.id.lv_data, 2);
        assertEquals("沧州市黄骅市黄骅港煤炭港区", text(list, 0, R.id.tv_allrun_mudidi));
        assertEquals("榆林市神木市大柳塔煤炭集运站", text(list, 0, R.id.tv_allrun_chufadi));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(2L, shadowOf(search).getNextStartedActivity().getLongExtra("EQ_id", 0));

        box.setText("乌鲁木齐");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(search, R.id.lv_data, 0);
    }

    @Test
    public void searchesMyShippersSupplyByPhone() throws Exception {
        DriverVO driver = Ac_SupplyTest.login("13800000822");
        Ac_SupplyTest.shipper(driver, "13847702135");
        Ac_SupplyTest.shipper(driver, "13991236620");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ac_Search.class).putExtra("type", 1);
        Ac_Search search = Robolectric.buildActivity(Ac_Search.class, intent).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("1399");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        ListView list = loaded(search, R.id.lv_data, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("神木大昌煤业运销", text(list, i, R.id.tv_shipperName));
        }
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        assertEquals(7L, shadowOf(search).getNextStartedActivity().getLongExtra("EQ_id", 0));
    }
}
