/*
 * Stand-in for the AMap search SDK: one drive route, its length in metres and time in seconds.
 */
package com.amap.api.services.route;

public class DrivePath {
    private final float distance;
    private final long duration;

    DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
