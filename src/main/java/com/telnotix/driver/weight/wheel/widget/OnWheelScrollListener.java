/*
 * Callback pair that marks when scrolling on a WheelView starts and when it finishes.
 */
package com.telnotix.driver.weight.wheel.widget;

public interface OnWheelScrollListener {

     void onScrollingStarted(WheelView wheel);

     void onScrollingFinished(WheelView wheel);
}
