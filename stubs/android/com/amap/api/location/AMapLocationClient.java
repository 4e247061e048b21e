/*
 * Stand-in for the AMap location SDK (a device service that can't be had here). While started it
 * delivers, every two seconds on the main thread, the position that Android's LocationManager last
 * knew (GPS, then network) as an AMapLocation; with none known it delivers error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(lastFix());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub. The AMap client applies the option's mode and interval.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        Log.i("AMapLocation", "location started");
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation lastFix() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = null;
            try {
                fix = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider: try the next one
            }
            if (fix != null) {
                return new AMapLocation(fix);
            }
        }
        return new AMapLocation(LocationManager.GPS_PROVIDER, 12, "no location known");
    }
}
