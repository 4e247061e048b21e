/*
 * Stand-in for the AMap 2D map SDK: what a new marker is to be.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Dropped here; AMap's MarkerOptions keeps it.
     */
    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
