/*
 * Stand-in for the AMap 2D map SDK (a tile renderer that can't be had here): the map view is a
 * plain view; its AMap keeps the markers, the camera and the my-location layer. Destroying the view
 * switches the my-location layer off, as the real view does.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
