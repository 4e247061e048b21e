/*
 * Callback contract through which RoutePlanningUtils passes back route search results, one method
 * per travel mode, each with the SDK's result code.
 */
package com.telnotix.amap.callback;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

public interface OnRouteSearchCallback {
    public void onDriveSearch(DriveRouteResult result, int rCode);

    public void onBusSearch(BusRouteResult result, int rCode);

    public void onWalkSearch(WalkRouteResult result, int rCode);
}
