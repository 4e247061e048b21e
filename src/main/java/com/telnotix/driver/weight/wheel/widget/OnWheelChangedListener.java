/*
 * Callback that receives a WheelView together with its previous and new values.
 */
package com.telnotix.driver.weight.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
