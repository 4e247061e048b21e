/*
 * Callback contract that receives one AMapLocation when a location request succeeds.
 */
package com.telnotix.amap.callback;

import com.amap.api.location.AMapLocation;

public interface OnLocationSuccessCallback {
    public void onLocationSuccess(AMapLocation mAMapLocation);
}
