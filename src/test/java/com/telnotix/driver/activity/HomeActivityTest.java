/*
 * Exercises the home screen and the QR scanner it launches, against a backend started once for the
 * class. Helpers drain the activity's started intents to find one for a given screen, build a
 * camera preview frame that carries a QR code, and run a full scan round trip from the scan button
 * to the scanner's result. Tests cover the ad pager and update offer on open, the end of the ad
 * rotation's thread when the screen is destroyed, and how scanned supply and print-point codes
 * lead to their screens.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Set;

import backend.Backend;

/** The old home screen (an orphan: started directly) and the QR scanner it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** The next screen the activity starts, waiting for the replies that start it. */
    private static Intent started(HomeActivity home, Class<?> type) throws Exception {
        // A one-slot array lets the lambda hand back what it found, since a lambda can only read
        // effectively final locals.
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            // Drains every started intent on each poll and keeps the last one of the wanted class,
            // so intents for other screens are used up instead of blocking the search.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A camera preview frame (NV21) of the camera's size showing a QR code of text. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is half the preview height on each side; for a 640x480 preview it is 240 by
        // 240.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // NV21 holds a full-size luma plane followed by chroma data half that size, so 640x480
        // needs 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Neutral 128 fills the chroma so the frame has no colour; the next line then makes the
        // whole luma plane white.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Each dark module becomes a black luma pixel, shifted a quarter of the width
                    // right and a quarter of the height down from the top-left corner.
                    nv21[(y + size.height / 4) * size.width + x + size.width / 4] = 0;
                }
            }
        }
        return nv21;
    }

    /** Opens the scanner as the scan button does, shows it a QR code and hands its answer back. */
    private static Intent scan(HomeActivity home, String text) throws Exception {
        home.findViewById(R.id.btn_scan).performClick();
        ScanQRActivity scanner = Ac_UserCentreTest.follow(home, ScanQRActivity.class);
        // The scan button must open the scanner with the ACTION_LOADCAR action.
        assertEquals(ScanQRActivity.ACTION_LOADCAR, scanner.getIntent().getStringExtra(ScanQRActivity.ACTION_KEY));
        // The scanner's private camera field is read by reflection so a frame can be fed to its
        // preview callback.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        // One decoded frame must be enough for the scanner to finish.
        assertTrue(scanner.isFinishing());
        Ac_UserCentreTest.answer(home, scanner);
        // The scanner's result intent carries what it read.
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void opensWithTheAdsAndOffersTheUpdate() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13905090021", "dev-13905090021");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        TestBackend.await(() -> pager.getAdapter() != null);

        // Three ads are expected, each with a page and an indicator child.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView ad = (ImageView) pager.getChildAt(i);
            // Each ad's image arrives on its own, so every page child is awaited.
            TestBackend.await(() -> ad.getDrawable() != null);
        }
        // Opening the screen offers the update in a web screen, and a tap on the road button must
        // offer it again.
        assertEquals("action_key_update", started(home, WebBrowserActivity.class).getStringExtra("action_key"));
        home.findViewById(R.id.btn_home_road).performClick();
        assertEquals("action_key_update", started(home, WebBrowserActivity.class).getStringExtra("action_key"));
    }

    @Test
    public void theAdsRotationEndsWithTheScreen() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication(), "13905090023", "dev-13905090023");
        // Threads alive before the screen opens are recorded so only new ones are examined
        // afterward.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.view_pager);
        TestBackend.await(() -> pager.getAdapter() != null);

        controller.pause().stop().destroy();
        // Passes once no new thread still has an activity frame on its stack; the prefix match
        // also catches nested and anonymous classes, whose names start with the activity's name
        // and a $.
        TestBackend.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> !before.contains(thread)
                && Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(HomeActivity.class.getName()))));
    }

    @Test
    public void scansASupplyToItsDetailAndAPrintPointToItsAnswer() throws Exception {
        Ac_SupplyDetailTest.approvedAt("13905090022", 39.2768, 110.2773);
        // The versionName change is undone in the finally block, so other tests sharing the
        // backend see 1.1 again even if an assertion fails.
        backend.store.version.put("versionName", "1.0");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

            assertEquals("318259", scan(home, "318259").getStringExtra("product"));
            Intent detail = started(home, Ac_SupplyDetail.class);
            // The supply's id 7 and the scanned code go to the detail screen, with isSMiao set.
            assertEquals(7L, detail.getLongExtra("EQ_id", 0));
            assertEquals("318259", detail.getStringExtra("EQ_uuid"));
            assertTrue(detail.getBooleanExtra("isSMiao", false));

            assertEquals("PR0001", scan(home, "PR0001").getStringExtra("print"));
            // A print-point code leads to a message screen instead.
            assertEquals("请您先预定货源", started(home, PointMessageActivity.class).getStringExtra("message"));
        } finally {
            backend.store.version.put("versionName", "1.1");
        }
    }
}
