/*
 * Tests the wallet screen: paging its ledger, binding a bank card, cashing out, and the dialog
 * shown to a driver who is not yet approved. open builds MyPurseActivity with a balance string, as
 * MyActivity passes it, and the screen shows that string as given. approved logs a number in and
 * sets checkState to 1 both in the app settings and in the backend's driver record.
 * Ac_UserCentreTest's follow and answer helpers carry each cash-out between the wallet and the
 * cash-out screen.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnotix.dialog.DialogInterface;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.entity.BalanceInfo;
import com.telnotix.driver.utils.IMap;
import com.telnotix.pulltorefresh.PullToRefreshListView;
import com.telnotix.pulltorefresh.PullToRefreshListViewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The wallet as MyActivity opens it: the balance text under IMap.BALANCE. */
@RunWith(RobolectricTestRunner.class)
public class MyPurseActivityTest {
    private static Backend backend;
    /**
     * JUnit builds a new instance for each test, so each test reads the Application Robolectric
     * made for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    private ActivityController<MyPurseActivity> open(String balance) {
        Bundle bundle = new Bundle();
        bundle.putString(IMap.BALANCE, balance);
        return Robolectric.buildActivity(MyPurseActivity.class, new Intent(app, MyPurseActivity.class).putExtras(bundle)).setup();
    }

    /** A driver whose identity check passed. */
    private JSONObject approved(String tel) throws Exception {
        TestBackend.login(app, tel, "dev-" + tel);
        // The state is set both locally and in the stored driver, so local checks and backend
        // replies agree.
        AppSettings.setCheckState(app, "1");
        JSONObject driver = backend.store.driverByTel(tel);
        driver.put("checkState", "1");
        return driver;
    }

    private static String text(MyPurseActivity purse, int id) {
        return ((TextView) purse.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheLedgerTenAPage() throws Exception {
        TestBackend.login(app, "13640400021", "dev-21");
        // Inserts 12 rows for one phone under the store's lock; operateDate rises with i, so row
        // 12 is the newest.
        synchronized (backend.store) {
            for (int i = 1; i <= 12; i++) {
                JSONObject row = new JSONObject();
                row.put("tel", "13640400021");
                row.put("content", "运费结算 " + i);
                row.put("newBalance", i);
                row.put("operateDate", 1795000000000L + i);
                row.put("type", "1");
                backend.store.table("balances").insert(row);
            }
        }
        MyPurseActivity purse = open("78.0").get();
        PullToRefreshListView ptr = (PullToRefreshListView) purse.findViewById(R.id.lv_mypurse);
        ListView list = ptr.getRefreshableView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 10 rows, with the newest first.
        TestBackend.await(() -> rows.getCount() == 10);
        assertEquals("运费结算 12", ((BalanceInfo) rows.getItem(0)).getContent());

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling up from the end loads the last two rows, so position 11 holds the oldest, and
        // the balance text is still the one passed in.
        PullToRefreshListViewTest.drag(ptr, ptr.getHeight() - 20, 20);
        TestBackend.await(() -> rows.getCount() == 12);
        assertEquals("运费结算 1", ((BalanceInfo) rows.getItem(11)).getContent());
        assertEquals("78.0", text(purse, R.id.tv_mypurse_balance));
    }

    @Test
    public void bindsACardThenShowsIt() throws Exception {
        approved("13640400022");
        ActivityController<MyPurseActivity> controller = open("0.0");
        MyPurseActivity purse = controller.get();
        // With no card bound, the card row shows the add label.
        assertEquals("添加", text(purse, R.id.tv_validation2));

        purse.findViewById(R.id.rl_addCard).performClick();
        BoundcardActivity bind = Robolectric.buildActivity(BoundcardActivity.class, shadowOf(purse).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_cardNo)).setText("6222021234567890123");
        ((EditText) bind.findViewById(R.id.et_cardName)).setText("工商银行");
        ((EditText) bind.findViewById(R.id.et_cardholder)).setText("赵国强");
        // Card number, bank and holder are filled in, then saved with the title bar's right
        // button, which finishes the screen once the backend stores the card.
        bind.rightBt.performClick();
        TestBackend.await(bind::isFinishing);
        assertEquals("6222021234567890123", backend.store.driverByTel("13640400022").getString("cardNo"));

        // Cycles the wallet through a restart so it reads the card state again; the row then shows
        // as bound and opens BoundcardOKActivity with the saved card.
        controller.pause().stop().restart().start().resume();
        assertEquals("已绑定", text(purse, R.id.tv_validation2));
        purse.findViewById(R.id.rl_addCard).performClick();
        BoundcardOKActivity card = Robolectric.buildActivity(BoundcardOKActivity.class, shadowOf(purse).getNextStartedActivity()).setup().get();
        assertEquals("6222021234567890123", ((TextView) card.findViewById(R.id.tv_cardNo)).getText().toString());
        assertEquals("工商银行", ((TextView) card.findViewById(R.id.tv_cardName)).getText().toString());
    }

    @Test
    public void cashesOutNoMoreThanTheBalance() throws Exception {
        JSONObject driver = approved("13640400023");
        driver.put("cardNo", "6222021234567890123");
        driver.put("balanceValue", 150.0);
        // The card is set both locally and in the store, so cash-out goes ahead without binding.
        AppSettings.setCardNo(app, "6222021234567890123");
        MyPurseActivity purse = open("150.0").get();

        purse.rightBt.performClick();
        CashoutActivity cash = Ac_UserCentreTest.follow(purse, CashoutActivity.class);
        EditText money = (EditText) cash.findViewById(R.id.et_money);
        money.setText("200");
        // 200 exceeds the 150 balance, so the request is refused with a toast and the screen stays
        // open.
        cash.rightBt.performClick();
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isFinishing());

        money.setText("50");
        cash.rightBt.performClick();
        TestBackend.await(cash::isFinishing);
        Ac_UserCentreTest.answer(purse, cash);

        // After cashing out 50, the wallet and the backend both show 100, and the ledger holds a
        // cash-out row.
        assertEquals("100.0", text(purse, R.id.tv_mypurse_balance));
        assertEquals(100.0, driver.getDoubleValue("balanceValue"), 0);
        assertEquals("提现", backend.store.table("balances").find("tel", "13640400023").getString("content"));

        purse.rightBt.performClick();
        cash = Ac_UserCentreTest.follow(purse, CashoutActivity.class);
        // The second cash-out screen shows the new 100.0, and taking 30 more leaves 70.0.
        assertEquals("100.0", ((TextView) cash.findViewById(R.id.tv_balance)).getText().toString());
        ((EditText) cash.findViewById(R.id.et_money)).setText("30");
        cash.rightBt.performClick();
        TestBackend.await(cash::isFinishing);
        Ac_UserCentreTest.answer(purse, cash);
        assertEquals("70.0", text(purse, R.id.tv_mypurse_balance));
    }

    @Test
    public void withoutApprovalTheCardRowShowsTheInfoDialog() throws Exception {
        TestBackend.login(app, "13640400024", "dev-24");
        MyPurseActivity purse = open("0.0").get();

        purse.findViewById(R.id.rl_addCard).performClick();

        // Without approval, the card row shows the custom info dialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogInterface);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        View card = (View) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_title).getParent();
        // The dialog card is 280 dp wide, that is 280 times the display density in pixels, within
        // 1 px.
        assertEquals(280 * app.getResources().getDisplayMetrics().density, card.getWidth(), 1);
        assertNull(shadowOf(purse).getNextStartedActivity());
    }
}
