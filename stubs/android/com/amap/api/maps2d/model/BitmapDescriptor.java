/*
 * Stand-in for the AMap 2D map SDK: an icon for a marker (the stand-in draws none).
 */
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
