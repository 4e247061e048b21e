/*
 * Drives the driver-authentication screen for a driver logged in through the backend replacement.
 * Each licence is uploaded by clicking its button, choosing a local photo and letting the shared
 * picker helper answer. The helper then waits until the button's text reports the upload. Submit
 * stays disabled until both uploads are done. The test then checks that the preview opens Ac_Image
 * with URLs the replacement stored, and that submitting finishes the screen, updates the driver's
 * checkState and broadcasts updateMyActivity.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.entity.DriverVO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Backend;

/** Driver authentication as MyActivity opens it: both licence photos, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class Ac_AuthenticationTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /**
     * Waits on the clicked button's own text, which changes only after the upload reply has been
     * handled on the main looper. The button id is reused as the label that is checked.
     */
    private static void upload(Ac_Authentication screen, int button, String uploaded) throws Exception {
        screen.findViewById(button).performClick();
        screen.findViewById(R.id.tv_fromLocal).performClick();
        Ac_UserCentreTest.pick(screen);
        TestBackend.await(() -> uploaded.equals(((TextView) screen.findViewById(button)).getText().toString()));
    }

    @Test
    public void uploadsBothLicencesShowsThemAndSubmits() throws Exception {
        // Prepares the picked image before any upload, since both uploads go through the same
        // pick.
        Ac_UserCentreTest.photo("licence.png");
        DriverVO dv = TestBackend.login(RuntimeEnvironment.getApplication(), "13640400011", "dev-11");
        Bundle b = new Bundle();
        // The logged-in driver goes to the screen as the serialized "data" extra.
        b.putSerializable("data", dv);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ac_Authentication.class).putExtras(b);
        Ac_Authentication screen = Robolectric.buildActivity(Ac_Authentication.class, intent).setup().get();
        // Submit is checked after each step: disabled with no licence, still disabled with one,
        // enabled with both.
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());

        upload(screen, R.id.tv_jsz, "驾驶证已上传");
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        upload(screen, R.id.tv_xsz, "行驶证已上传");
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());

        screen.findViewById(R.id.img_xsz).performClick();
        // Clicking the xsz image only starts the preview activity. Its "data" list holds the
        // images' URLs, and each path must be a key in the replacement's files, so the preview
        // shows what was uploaded.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> urls = preview.getStringArrayListExtra("data");
        for (String url : urls) {
            assertTrue(url, backend.store.files.containsKey(Uri.parse(url).getPath()));
        }
        Ac_Image image = Robolectric.buildActivity(Ac_Image.class, preview).setup().get();
        ViewPager pager = (ViewPager) image.findViewById(R.id.vPager);
        // Two images, and the pager opens on index 1, the second, after the xsz image was clicked.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        screen.findViewById(R.id.tv_submit).performClick();
        // The screen finishes once the submit reply is handled, so isFinishing is the wait
        // condition.
        TestBackend.await(screen::isFinishing);
        assertEquals(4, shadowOf(screen).getResultCode());
        assertEquals("3", backend.store.driverByTel("13640400011").getString("checkState"));
        // get(0) takes the first broadcast the application has sent during this test.
        assertEquals("updateMyActivity", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
