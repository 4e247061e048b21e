/*
 * Robolectric tests of the application as the manifest starts it. One test checks the singleton,
 * the image loader and the display options. The others check what happens to a device location.
 * Each location test fakes a GPS fix, then advances the main looper's clock by two seconds so
 * delayed work posted there can run. It then compares what AppSettings holds with what reached the
 * backend replacement, with and without a logged-in driver.
 */
package com.telnotix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnotix.driver.config.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * Shared by the class, and its store and received list build up across tests, so the no-login
     * test compares counts before and after instead of expecting zero.
     */
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    private static void deviceAt(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // Only sets what getLastKnownLocation returns for the GPS provider on the shadow; the app
        // has to read it back itself.
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void applicationStartsFromTheManifest() {
        // assertSame proves the instance HDDApplication keeps is the very Application Robolectric
        // built from the manifest.
        assertSame(RuntimeEnvironment.getApplication(), HDDApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(HDDApplication.options);
    }

    @Test
    public void locationIsStoredAndUploadedForTheLoggedInDriver() throws Exception {
        HDDApplication app = HDDApplication.getInstance();
        TestBackend.login(app, "13800000011", "dev-11");
        deviceAt(37.87, 112.55);

        // The two-second advance lets delayed work read the fix. The track list is fetched once
        // and then polled, so the test relies on it filling as uploads arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<JSONObject> track = backend.store.track("13800000011");
        TestBackend.await(() -> !track.isEmpty());

        assertEquals(37.87, AppSettings.getLatitude(app), 1e-9);
        assertEquals(112.55, AppSettings.getlongitude(app), 1e-9);
        assertEquals(37.87, track.get(0).getDoubleValue("lat"), 1e-9);
        assertEquals(112.55, track.get(0).getDoubleValue("lon"), 1e-9);
    }

    @Test
    public void withoutLoginNothingIsSent() throws Exception {
        HDDApplication app = HDDApplication.getInstance();
        int sent = backend.received.size();
        deviceAt(38.0, 113.0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sleep gives upload threads time to reach the backend, and the second idle runs
        // anything they posted back before the count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // The fix is still stored locally; only the upload is withheld.
        assertEquals(38.0, AppSettings.getLatitude(app), 1e-9);
        assertEquals(sent, backend.received.size());
    }
}
