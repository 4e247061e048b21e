/*
 * Tests the referrer screen: looking up an unknown number must report a missing user, and a known
 * one must switch the screen from its add form to the referrer's details with a dialog shown. The
 * second test builds KeFuDialog in its failure form directly and checks its text and hidden view.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeFuZYActivityTest {

    @Test
    public void addsAReferrerByPhoneThenShowsHim() throws Exception {
        TestBackend.start();
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400071", "dev-71");
        KeFuZYActivity screen = Robolectric.buildActivity(KeFuZYActivity.class).setup().get();
        TestBackend.await(() -> screen.findViewById(R.id.ll_tianjia).getVisibility() == View.VISIBLE);
        EditText phone = (EditText) screen.findViewById(R.id.et_gonghao);

        // A number with no user behind it leaves the add form up and only raises a toast.
        phone.setText("13911112222");
        screen.rightBt.performClick();
        TestBackend.await(() -> "用户不存在，请核对号码后重新输入".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13935201868");
        screen.rightBt.performClick();
        // Success swaps the layouts: the details block becomes visible, the add form is hidden,
        // and the name and number come from the backend.
        TestBackend.await(() -> screen.findViewById(R.id.ll_ok).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("王建国", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13935201868", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tianjia).getVisibility());
    }

    @Test
    public void theFailureDialogSaysTheUserIsUnknown() throws Exception {
        TestBackend.start();
        KeFuZYActivity screen = Robolectric.buildActivity(KeFuZYActivity.class).setup().get();
        // With 2 the dialog shows the same text as the failure toast above, and its tv view is
        // hidden.
        new KeFuDialog(screen, 2).show();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("用户不存在，请核对号码后重新输入", ((TextView) shown.findViewById(R.id.tv_fail)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.tv).getVisibility());
    }
}
