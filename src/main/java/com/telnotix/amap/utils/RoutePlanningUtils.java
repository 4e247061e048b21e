/*
 * Runs one asynchronous map route search (bus, drive or walk) between two points read from a
 * coordinate map, and relays the outcome to a callback. toSearchRoute builds an instance, stores
 * it in the static mInstance and dispatches the action code. A mode method then sets routeType and
 * its mode field, and searchRouteResult builds the matching query. The RouteSearch has this
 * instance as its listener, so the SDK's completion calls arrive in the onXxxRouteSearched
 * methods, which forward result and rCode to the callback.
 */
package com.telnotix.amap.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telnotix.amap.callback.OnRouteSearchCallback;

import java.util.HashMap;

public class RoutePlanningUtils implements RouteSearch.OnRouteSearchListener {
    /**
     * Replaced on every toSearchRoute call, so it refers only to the most recent search;
     * searchRoute dispatches through it rather than through this.
     */
    public static RoutePlanningUtils mInstance;
    /**
     * Action codes accepted by toSearchRoute; any other value makes searchRoute do nothing, so no
     * query is sent and no callback fires.
     */
    public static final int SEARCH_BUS_ROUTE = 0x10;
    public static final int SEARCH_DRIVE_ROUTE = 0x11;
    public static final int SEARCH_WALK_ROUTE = 0x12;

    /**
     * Keys the constructor reads from routeParams for the start and end latitude and longitude.
     */
    public static String SLATITUDE = "slatitude";
    public static String SLONGITUDE = "slongitude";
    public static String ELATITUDE = "elatitude";
    public static String ELONGITUDE = "elongitude";

    public ArrayAdapter<String> aAdapter;
    private RouteSearch routeSearch;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private int busMode = 0;
    private int drivingMode = 0;
    private int walkMode = 0;
    /**
     * Chooses the query in searchRouteResult: 1 bus, 2 drive, 3 walk. Because it starts at 1, a
     * direct searchRouteResult call made before any mode method runs a bus search.
     */
    private int routeType = 0x01;
    private OnRouteSearchCallback searchCallback;

    /**
     * Each call builds the instance for its own context, callback, and start and end points, and
     * starts a new search.
     */
    public static RoutePlanningUtils toSearchRoute(Context mContext, int searchAction, OnRouteSearchCallback searchCallback, HashMap<String, Double> routeParams) {
        // mInstance must be assigned before searchRoute runs, because searchRoute calls the mode
        // methods on mInstance, not on this.
        mInstance = new RoutePlanningUtils(mContext, searchCallback, routeParams);
        mInstance.searchRoute(searchAction);

        return mInstance;
    }

    public RoutePlanningUtils(Context mContext, OnRouteSearchCallback searchCallback, HashMap<String, Double> routeParams) {
        this.searchCallback = searchCallback;
        routeSearch = new RouteSearch(mContext);
        // Registering this instance as the listener routes the asynchronous results back into the
        // onXxxRouteSearched methods below.
        routeSearch.setRouteSearchListener(this);

        // The points are built once here, and the mode methods always pass these stored fields to
        // searchRouteResult.
        startPoint = AMapUtil.convertToLatLonPoint(routeParams.get(SLATITUDE), routeParams.get(SLONGITUDE));
        endPoint = AMapUtil.convertToLatLonPoint(routeParams.get(ELATITUDE), routeParams.get(ELONGITUDE));
    }

    private void searchRoute(int searchAction) {
        switch (searchAction) {
            case SEARCH_BUS_ROUTE:
                mInstance.busRoute();
                break;
            case SEARCH_DRIVE_ROUTE:
                mInstance.drivingRoute();
                break;
            case SEARCH_WALK_ROUTE:
                mInstance.walkRoute();
                break;
            default:
                break;
        }
    }

    private void drivingRoute() {
        routeType = 0x02;
        searchRouteResult(startPoint, endPoint);
    }

    private void busRoute() {
        routeType = 0x01;
        busMode = 0; // 公交默认
        searchRouteResult(startPoint, endPoint);
    }

    private void walkRoute() {
        routeType = 0x03;
        // Walk queries use mode 1, while a drive search keeps drivingMode at its initial 0.
        walkMode = 1;
        searchRouteResult(startPoint, endPoint);
    }


    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // A routeType other than 1, 2 or 3 builds no query, and no listener method is called.
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, "北京",
                    0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Each listener method forwards result and rCode unchanged; if the callback is null, the
        // result is dropped silently.
        if (searchCallback != null) {
            searchCallback.onBusSearch(result, rCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (searchCallback != null) {
            searchCallback.onDriveSearch(result, rCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (searchCallback != null) {
            searchCallback.onWalkSearch(result, rCode);
        }
    }
}
