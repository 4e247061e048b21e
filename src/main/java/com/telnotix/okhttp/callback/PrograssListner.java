/*
 * Single-method callback that receives an integer progress value.
 */
package com.telnotix.okhttp.callback;

public interface PrograssListner {
    public void onPrograss(int progress);
}
