/*
 * Stand-in for the AMap search SDK: the answer to a walk route query (the stand-in plans none).
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
