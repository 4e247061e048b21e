/*
 * Callback that receives the WheelView and the index of the item that was clicked.
 */
package com.telnotix.driver.weight.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
