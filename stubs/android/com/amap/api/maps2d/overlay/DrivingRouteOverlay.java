/*
 * Stand-in for the AMap 2D map SDK: a drive route drawn on the map. The stand-in's route has no
 * steps, so the overlay is its start and end markers ("起点", "终点"); zoomToSpan centres the
 * camera between them at the nearest zoom that holds both.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> markers = new ArrayList<Marker>();

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * Ignored here; this route has no step nodes to show or hide.
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    public void addToMap() {
        markers.add(map.addMarker(new MarkerOptions().position(start).title("起点")));
        markers.add(map.addMarker(new MarkerOptions().position(end).title("终点")));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        // at zoom z one 256-pixel tile spans 360 / 2^z degrees
        float zoom = (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / Math.max(span, 1e-6)) / Math.log(2))));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2), zoom));
    }
}
