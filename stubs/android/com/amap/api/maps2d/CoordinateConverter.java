/*
 * Stand-in for the AMap 2D map SDK: converts a Baidu (BD-09) coordinate to AMap's (GCJ-02) with
 * the published formula.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CoordinateConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private LatLng source;

    public enum CoordType {
        BAIDU
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    /**
     * Ignores the type: convert always treats the source as BD-09, unlike AMap's converter, which
     * converts from the type set here.
     */
    public LatLng convert() {
        double x = source.longitude - 0.0065;
        double y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
