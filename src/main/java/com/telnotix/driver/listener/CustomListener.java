/*
 * Callback for a tap on a group row, giving the tapped view and its group position.
 */
package com.telnotix.driver.listener;

import android.view.View;

/**
 * 分组（父项）点击
 */
public interface CustomListener {
    void onItemClick(View v, int groupPosition);
}
