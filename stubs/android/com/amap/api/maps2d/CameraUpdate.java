/*
 * Stand-in for the AMap 2D map SDK: a change of the camera (where the map looks, and how near).
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition position() {
        return new CameraPosition(target, zoom);
    }
}
