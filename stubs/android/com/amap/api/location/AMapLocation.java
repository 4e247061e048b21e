/*
 * Stand-in for the AMap location SDK (a device service that can't be had here): a position fix
 * as AMapLocationClient delivers it. Only the members the project calls.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
