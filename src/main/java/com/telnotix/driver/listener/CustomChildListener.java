/*
 * Callback for a tap on a child row, giving the tapped view and its group and child positions.
 */
package com.telnotix.driver.listener;

import android.view.View;

/**
 * 子项点击
 */
public interface CustomChildListener {
    void onItemClick(View v, int groupPosition, int childPosition);
}
