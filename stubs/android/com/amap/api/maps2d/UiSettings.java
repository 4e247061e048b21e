/*
 * Stand-in for the AMap 2D map SDK: the map's controls. The stand-in draws none.
 */
package com.amap.api.maps2d;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
