/*
 * Lets an adapter give the SwipeLayout resource id to use for each position.
 */
package com.telnotix.refreshlistview.impl;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
}
