/*
 * Checks the points-ledger screen against rows inserted straight into the backend's integrals
 * table, with the balance passed as a string extra under IMap.INTEGRAL. The list's adapter is
 * unwrapped from the header wrapper the pull-to-refresh list adds, and rows are rendered through
 * getView so their texts can be read. The second test makes sure a zero balance is not taken for
 * an empty ledger.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.utils.IMap;
import com.telnotix.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class JiFenActivityTest {

    @Test
    public void listsThePointsLedger() throws Exception {
        Backend backend = TestBackend.start();
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400041", "dev-41");
        synchronized (backend.store) {
            // Each entry holds content, a signed amount and a type; the amount is parsed to a
            // double, which the screen shows as +100.0 and -80.0.
            String[][] rows = { { "注册奖励", "100", "1" }, { "积分兑换 车载手机支架", "-80", "2" } };
            for (int i = 0; i < rows.length; i++) {
                JSONObject row = new JSONObject();
                row.put("tel", "13640400041");
                row.put("content", rows[i][0]);
                row.put("newIntegral", Double.parseDouble(rows[i][1]));
                // operateDate rises by one per row, so the exchange entry is the newer.
                row.put("operateDate", 1795000000000L + i);
                row.put("type", rows[i][2]);
                backend.store.table("integrals").insert(row);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(IMap.INTEGRAL, "20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFenActivity.class).putExtras(bundle);
        JiFenActivity points = Robolectric.buildActivity(JiFenActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) points.findViewById(R.id.lv_jifen)).getRefreshableView();
        // Counts the wrapped adapter, which holds the entries without the header views.
        TestBackend.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Position 0 holds the later entry, so the ledger lists newest first.
        View newest = rows.getView(0, null, list);
        assertEquals("积分兑换 车载手机支架", ((TextView) newest.findViewById(R.id.tv_tick_name)).getText().toString());
        // Amounts show one decimal place, and positive ones get a plus sign.
        assertEquals("-80.0", ((TextView) newest.findViewById(R.id.tv_tivk_dis)).getText().toString());
        assertEquals("+100.0", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_tivk_dis)).getText().toString());
        // The balance shown is the one passed in the extra.
        assertEquals("20", ((TextView) points.findViewById(R.id.tv_jifen_balance)).getText().toString());
        // With entries present, the empty view stays hidden.
        assertEquals(View.GONE, points.findViewById(R.id.rl_jifen_empty_data).getVisibility());
    }

    @Test
    public void aZeroBalanceWithPastRowsShowsTheRowsNotTheEmptyView() throws Exception {
        Backend backend = TestBackend.start();
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400042", "dev-42");
        synchronized (backend.store) {
            for (int i = 0; i < 2; i++) {
                JSONObject row = new JSONObject();
                row.put("tel", "13640400042");
                row.put("content", i == 0 ? "注册奖励" : "积分兑换 车载手机支架");
                // The two amounts net to zero, matching the zero balance below, yet the entries
                // must still be shown.
                row.put("newIntegral", i == 0 ? 80.0 : -80.0);
                row.put("operateDate", 1795000000000L + i);
                row.put("type", String.valueOf(i + 1));
                backend.store.table("integrals").insert(row);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(IMap.INTEGRAL, "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFenActivity.class).putExtras(bundle);
        JiFenActivity points = Robolectric.buildActivity(JiFenActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) points.findViewById(R.id.lv_jifen)).getRefreshableView();
        TestBackend.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals(View.GONE, points.findViewById(R.id.rl_jifen_empty_data).getVisibility());
    }
}
