/*
 * Stand-in for the AMap route search (a server that can't be had here). A drive query is answered
 * with one route along the great circle between its two points, at an average 60 km/h; bus and walk
 * queries get an empty result. Answers come on the main thread with code 0, as the real SDK's did.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 60 * 1000 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        /**
         * City, mode and night flag are ignored, as is the query itself in calculateBusRouteAsyn.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode, passedBy, avoidPolygons and avoidRoad arguments are dropped, so the drive
         * answer is the same whatever they hold, unlike the real search, which plans the route
         * around them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
        }
    }

    /**
     * The context is ignored; no search service is set up.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        float metres = (float) distance(from, to);
        final DriveRouteResult result = new DriveRouteResult(from, to,
                Collections.singletonList(new DrivePath(metres, Math.round(metres / SPEED_M_PER_S))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 0);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(new BusRouteResult(), 0);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(new WalkRouteResult(), 0);
                }
            }
        });
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
