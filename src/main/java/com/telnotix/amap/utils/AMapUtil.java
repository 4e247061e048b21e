/*
 * Wraps a latitude and longitude pair into the map search library's LatLonPoint, latitude first.
 */
package com.telnotix.amap.utils;

import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    public static LatLonPoint convertToLatLonPoint(Double latitude, Double longitude) {
        return new LatLonPoint(latitude, longitude);
    }
}
