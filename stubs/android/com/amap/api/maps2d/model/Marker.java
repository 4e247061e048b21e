/*
 * Stand-in for the AMap 2D map SDK: a marker on the map, with its info window (its title) shown or
 * hidden.
 */
package com.amap.api.maps2d.model;

import java.util.List;

public class Marker {
    private final List<Marker> onMap;
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        onMap.remove(this);
    }
}
