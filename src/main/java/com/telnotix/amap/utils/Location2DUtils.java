/*
 * Starts continuous high-accuracy location updates and passes each successful fix to the caller's
 * callback, dropping null or failed fixes without notice. Each call builds a new client that this
 * class does not keep.
 */
package com.telnotix.amap.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnotix.amap.callback.OnLocationSuccessCallback;

/**
 * 开始持续定位，每次定位成功回调 onLocationSuccess
 */
public class Location2DUtils {

    public static void init(Context context, final OnLocationSuccessCallback callback) {
        // The application context keeps the client from holding on to the calling activity.
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 marks a successful fix, so the callback never sees a failure.
                if (location != null && location.getErrorCode() == 0) {
                    callback.onLocationSuccess(location);
                }
            }
        });
        client.startLocation();
    }
}
