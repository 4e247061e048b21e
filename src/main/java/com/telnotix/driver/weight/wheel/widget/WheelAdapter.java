/*
 * Supplies a text wheel's items as strings by index, along with their count and maximum length.
 */
package com.telnotix.driver.weight.wheel.widget;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
